package app.account

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository

/** The account repository, as AuthRepositoryFactory builds it. */
class AuthRepository(val application: Application, val repository: Repository)
