package app.interceptor

/**
 * 토큰을 추가할 요청에 선언하는 어노테이션
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WithAccessToken
