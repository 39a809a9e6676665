package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/**
 * Base of the app's screens: each one is shown in the language stored in the preferences
 * (BatteryPrefs.getLanguageCode), which falls back to the device language.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        if (BatteryPrefs.prefs == null) {
            super.attachBaseContext(newBase)
            return
        }
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(Locale(BatteryPrefs.getLanguageCode()))
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }
}
