/*
 * Runs the app's start-up, registration, permission, main-screen and location flows under
 * Robolectric. Each test gets a fresh local BackendServer and starts with no token and VIP level
 * 0. pass advances the main looper in 50 ms steps, with short real sleeps so answers from the
 * server threads can arrive. started removes and returns the next activity the app started, so
 * successive calls see successive screens. launch, login and main build their screens and give
 * them app time. PuneGeocoder replaces the platform geocoder for the location test.
 */
package com.vallaria.chat.start

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.PrefsUtil
import com.vallaria.chat.live.LiveActivityStream
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.network.HttpClient
import com.vallaria.chat.sdk.voice.RtmClientManager
import com.vallaria.chat.ui.main.MainActivity
import com.vallaria.chat.ui.me.MeActivityStream
import com.vallaria.chat.ui.message.MessageActivity
import com.vallaria.chat.ui.register.RegisterActivityStream
import com.vallaria.chat.ui.splash.FastSplashActivity
import com.vallaria.chat.ui.status.EnjoyFragment
import com.vallaria.chat.ui.status.LookFragment
import com.vallaria.chat.ui.status.StatusFragment
import io.rong.imkit.RongIM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Cleared before the server starts so a login saved by an earlier test does not change
        // which screen opens.
        UserData.getInstance().token = null
        UserData.getInstance().vipLevel = 0
        HttpClient.baseUrl = "http://127.0.0.1:" + BackendServer.start(0)
    }

    @After
    fun stopServer() = BackendServer.stop()

    /** Lets ms of the app's time pass while the backend answers. */
    private fun pass(ms: Long) {
        // Runs ms/50 whole steps, so pass(200) runs 4 steps and a value under 50 passes no time at
        // all.
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Grants every permission in FastSplashActivity's list, so the splash screen has nothing to
     * ask for.
     */
    private fun grant() = shadowOf(app).grantPermissions(*FastSplashActivity.PERMISSIONS)

    private fun launch(): FastSplashActivity {
        val activity = Robolectric.buildActivity(FastSplashActivity::class.java).setup().get()
        pass(200)
        return activity
    }

    private fun login() {
        val register = Robolectric.buildActivity(RegisterActivityStream::class.java).setup().get()
        // The register screen gets 1.5 s for its opening requests before Complete is pressed, then
        // 1 s for the registration answer.
        pass(1500)
        register.findViewById<View>(R.id.tvComplete).performClick()
        pass(1000)
        // A token in UserData is what shows that registration succeeded.
        assertNotNull(UserData.getInstance().token)
    }

    @Test
    fun firstLaunchGetsADeviceIdAndOpensRegister() {
        grant()
        val splash = launch()
        assertNotNull(MyApplication.getDeviceInfo().deviceId)
        // The device id found on first launch is also saved in prefs under device_id.
        assertEquals(MyApplication.getDeviceInfo().deviceId, PrefsUtil.getString(app, "device_id", null))
        // Without a login, the splash screen opens registration and finishes.
        assertEquals(RegisterActivityStream::class.java.name, started())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun registerMakesTheAccountSavesTheLoginAndOpensMainAndALaterLaunchOpensMain() {
        login()
        // Registration fills a positive user id and a service number and opens main.
        assertTrue(UserData.getInstance().userId > 0)
        assertFalse(UserData.getInstance().serviceNumber.isNullOrEmpty())
        assertEquals(MainActivity::class.java.name, started())
        grant()
        // A later launch with the saved login goes straight to main.
        launch()
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun deniedPermissionShowsTheTipAndStaysAndAPermanentDenialCloses() {
        // Nothing is granted, so the splash screen asks for its permissions.
        val splash = launch()
        val permissions = FastSplashActivity.PERMISSIONS
        val request = shadowOf(splash).lastRequestedPermission
        // With the rationale still showable, the denial counts as temporary: the tip toast is
        // shown and the screen stays.
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        splash.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(app.getString(R.string.splash_permission_tips), ShadowToast.getTextOfLatestToast())
        assertFalse(splash.isFinishing)

        // With no rationale to show, the next denial counts as permanent.
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        // Posting through the content view runs onDeviceIdLoaded on the main looper during pass,
        // and this asks for the permissions again.
        splash.findViewById<View>(android.R.id.content).post { splash.onDeviceIdLoaded() }
        pass(100)
        val again = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(again.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        // A permanent denial finishes the splash screen.
        assertTrue(splash.isFinishing)
    }

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        pass(300)
        return main
    }

    @Test
    fun mainTabsSwitchAndItsButtonsOpenMeMessagesAndLive() {
        // Main is built with a token set and no registration.
        UserData.getInstance().token = "t"
        val main = main()
        main.findViewById<View>(R.id.rl_2).performClick()
        pass(100)
        val fragments = main.supportFragmentManager.fragments
        // The second tab shows LookFragment and hides the bottom bar.
        assertTrue(fragments.single { it is LookFragment }.isVisible)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_bottom).visibility)
        main.findViewById<View>(R.id.rl_3).performClick()
        pass(100)
        assertTrue(main.supportFragmentManager.fragments.single { it is EnjoyFragment }.isVisible)
        // The LookFragment instance taken earlier is hidden once the third tab is chosen.
        assertFalse(fragments.single { it is LookFragment }.isVisible)
        main.findViewById<View>(R.id.rl_4).performClick()
        pass(100)
        assertTrue(main.supportFragmentManager.fragments.single { it is StatusFragment }.isVisible)

        // Each button starts its screen at once; started removes each intent as it is checked.
        main.findViewById<View>(R.id.btn_my).performClick()
        assertEquals(MeActivityStream::class.java.name, started())
        main.findViewById<View>(R.id.btn_massage).performClick()
        assertEquals(MessageActivity::class.java.name, started())
        main.findViewById<View>(R.id.iv_live).performClick()
        assertEquals(LiveActivityStream::class.java.name, started())
    }

    /** The platform's geocoder, answering Pune for every place. */
    @Implements(Geocoder::class)
    class PuneGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            // Every query returns one address in Pune, country IN, with the coordinates that were
            // asked about.
            val address = Address(Locale.US)
            address.countryCode = "IN"
            address.adminArea = "Maharashtra"
            address.locality = "Pune"
            address.subLocality = "Shivajinagar"
            address.latitude = latitude
            address.longitude = longitude
            return listOf(address)
        }
    }

    @Test
    @Config(shadows = [PuneGeocoder::class])
    fun mainSavesTheLocationIntoUserDataAndTheNextStartUploadsIt() {
        grant()
        login()
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = 18.52
        location.longitude = 73.85
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The enabled GPS provider reports this as its last known location to main.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        main()
        // The city comes from the geocoder, the two-letter IN is stored as the three-letter IND,
        // and the latitude is stored as the string "18.52".
        assertEquals("Pune", UserData.getInstance().city)
        assertEquals("IND", UserData.getInstance().countryCode)
        assertEquals("18.52", UserData.getInstance().latitude)
        // The next start sends the location to the server, so the server's user info for this user
        // then has Pune as its city.
        launch()
        var city: String? = null
        DataManager.instance.getUserInfo(UserData.getInstance().userId).subscribe { city = it.user.city }
        pass(500)
        assertEquals("Pune", city)
    }

    @Test
    fun aVipUsersMainConnectsTheImAndFetchesTheStrategyConfig() {
        login()
        // VIP level 1 is set after login and before main is built.
        UserData.getInstance().vipLevel = 1
        main()
        assertTrue(RongIM.getInstance().isConnected)
        assertTrue(app.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE).all.isNotEmpty())
        // Leaves the shared RTM client logged out for the tests that follow.
        RtmClientManager.getInstance().logout()
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesToTheHomeScreen() {
        UserData.getInstance().token = "t"
        val main: Activity = main()
        // Two back presses 500 ms of app time apart start the home screen as an ACTION_MAIN intent
        // with CATEGORY_HOME.
        main.onBackPressed()
        pass(500)
        main.onBackPressed()
        val home = shadowOf(app).nextStartedActivity
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertEquals(Intent.ACTION_MAIN, home.action)
    }
}
