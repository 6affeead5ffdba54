package app.common

import android.content.Intent
import app.AppContextHolder
import kotlin.reflect.KClass

/** An intent for this app's component of that class. */
val KClass<*>.intent: Intent
    get() = Intent(AppContextHolder.application, this.java)
