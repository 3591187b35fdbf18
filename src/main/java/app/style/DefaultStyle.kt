package app.style

/**
 * 채널링 스타일
 */
object DefaultStyle : StyleResources()
