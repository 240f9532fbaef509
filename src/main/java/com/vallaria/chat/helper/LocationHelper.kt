/*
 * Finds the device's position once and reports it as an address. requestLocation first tries the
 * last known fix of each enabled provider, then registers for live updates on every enabled
 * provider. Each candidate fix goes through tell, which asks the Geocoder for one address and
 * calls the listener when it gets one. A true result from tell ends the first loop or removes that
 * provider's updates. The singleton keeps no state: context and listener live only in each
 * request's closures.
 */
package com.vallaria.chat.helper

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener as PlatformLocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import java.util.Locale

/**
 * Gets one location fix from the platform (the last known one, or the next update) and turns it
 * into an address with the Geocoder.
 */
class LocationHelper private constructor() {

    /**
     * The register screen listens through onLocationFound and the main screen through
     * onLocationSuccess: both are told.
     */
    interface LocationListener {
        fun onLocationSuccess(address: Address) {}

        /**
         * The default forwards to onLocationSuccess, so overriding either method is enough; tell
         * calls only this one.
         */
        fun onLocationFound(address: Address) = onLocationSuccess(address)
    }

    companion object {
        private val instance = LocationHelper()

        @JvmStatic
        fun getInstance(): LocationHelper = instance
    }

    /**
     * Asks each enabled provider for updates at most every minTime ms, and answers the first fix
     * that the Geocoder can turn into an address. Without the location permission nothing is told.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, minTime: Long, listener: LocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            for (provider in manager.getProviders(true)) {
                val last = manager.getLastKnownLocation(provider)
                // If the Geocoder can't name a last-known fix, the loop moves on to the next
                // provider; live updates start only when no provider works.
                if (last != null && tell(context, last, listener)) {
                    return
                }
            }
            for (provider in manager.getProviders(true)) {
                // minDistance 0f leaves minTime as the only limit; the main looper makes
                // onLocationChanged, and so tell's Geocoder lookup, run on the main thread.
                manager.requestLocationUpdates(provider, minTime, 0f, object : PlatformLocationListener {
                    override fun onLocationChanged(location: Location) {
                        if (tell(context, location, listener)) {
                            // Removes only this provider's listener, and only once an address was
                            // told; a fix that fails to geocode leaves it listening.
                            manager.removeUpdates(this)
                        }
                    }

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                    override fun onProviderEnabled(provider: String) {}

                    override fun onProviderDisabled(provider: String) {}
                }, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun tell(context: Context, location: Location, listener: LocationListener): Boolean {
        val addresses = try {
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: Exception) {
            // Any Geocoder failure, such as an IOException when the lookup can't be made, counts
            // as no address.
            null
        }
        val address = addresses?.firstOrNull() ?: return false
        listener.onLocationFound(address)
        return true
    }
}
