/*
 * Keeps the signed-in user's tokens, profile and balances in one process-wide object whose
 * properties are all mirrored into preferences through PrefsUtil. Each setter stores the value in
 * its backing field and then writes it under a fixed key, so reads come from memory while every
 * write is persisted at once. The init block reloads all keys when getInstance first builds the
 * object, and clear calls PrefsUtil.clear and drops the instance so the next getInstance reloads.
 * Login checks rest only on whether token is empty, and VIP checks only on vipLevel.
 */
package com.vallaria.chat.app

import android.text.TextUtils
import com.vallaria.chat.helper.PrefsUtil

/**
 * The constructor is public, but a second object built directly would read and write the same keys
 * as the singleton, and its setters would overwrite what the singleton persisted, so callers go
 * through getInstance.
 */
class UserData {

    /**
     * The form the email screen calls: 1 once an email is saved.
     */
    fun setEmail(saved: Int) {
        // Going through the isSaveEmail setter means the value is written under saveEmailKey as
        // well as held in memory.
        isSaveEmail = saved
    }

    /**
     * Callers that kept a reference to the old object still see its in-memory values; only later
     * getInstance calls get the reloaded object.
     */
    fun clear() {
        PrefsUtil.clear(MyApplication.instance())
        // The next getInstance() reads the cleared preferences afresh, so no field keeps the old
        // user.
        instance = null
    }

    /**
     * The -1 default matches the fallback the init block reads, so an absent key and a new object
     * agree on the unset value.
     */
    var customServiceTag
            : Int = -1
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , customServiceTagKey , value)
        }

    /**
     * Like customServiceTag, -1 is both the field default and the init fallback for a missing
     * stored id.
     */
    var userId
            : Long = -1L
        set(value) {
            field = value
            PrefsUtil.putLong(MyApplication.instance() , userIdKey , value)
        }
    /**
     * hasToken, and through it isLoggedIn and isLogin, treat a null or empty token as signed out.
     */
    var token
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , tokenKey , value)
        }
    var rctoken
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , rcTokenKey , value)
        }
    var isSaveEmail
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , saveEmailKey , value)
        }
    var rcUseId
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , rcUserIdKey , value)
        }
    var name
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , nameKey , value)
        }
    var headUrl
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , headUrlKey , value)
        }
    var countryCode
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , countryCodeKey , value)
        }
    var countryName
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , countryNameKey , value)
        }
    var province
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , provinceKey , value)
        }
    var city
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , cityKey , value)
        }
    var district
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , districtKey , value)
        }
    var latitude
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , latitudeKey , value)
        }
    var longitude
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , longitudeKey , value)
        }
    var phone
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , phoneKey , value)
        }
    var sex
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , sexKey , value)
        }
    /**
     * The field starts at 0, but init reads the key with a fallback of 18, so an absent key leaves
     * age at 18.
     */
    var age
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , ageKey , value)
        }
    var vipLevel
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , vipLevelKey , value)
        }
    var vipEndTime
            : String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance() , vipEndTimeKey , value)
        }
    var money
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance() , moneyKey , value)
        }
    /**
     * Persisted as a Float, so the Double is narrowed on write and widened on read. For example,
     * 0.1 is read back as 0.10000000149011612.
     */
    var coin
            : Double = 0.0
        set(value) {
            field = value
            // The conversion to Float is where precision is lost; fcoin goes through the same
            // round trip.
            PrefsUtil.putFloat(MyApplication.instance() , coinKey , value.toFloat())
        }
    var fcoin
            : Double = 0.0
        set(value) {
            field = value
            PrefsUtil.putFloat(MyApplication.instance() , fcoinKey , value.toFloat())
        }

    var worthLevel
            : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance(), worthLevelKey, value)
        }

    /**
     * Stored with putLong, so unlike coin the full value survives a reload.
     */
    var worth
        : Long = 0
        set(value) {
            field = value
            PrefsUtil.putLong(MyApplication.instance(), worthKey, value)
        }

    var stamp
        : Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance(), stampKey, value)
        }

    var serviceNumber: String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance(), serviceNumberKey, value)
        }

    var rewardCoin: Int = 0
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.instance(), rewardCoinKey, value)
        }

    var registerDate: String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance(), registerDateKey, value)
        }
    var isOpenLog = false
        set(value) {
            field = value
            PrefsUtil.putBoolean(MyApplication.instance(), isOpenLogKey, value)
        }
    var logStart: String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance(), logStartKey, value)
        }
    var logTime: String? = null
        set(value) {
            field = value
            PrefsUtil.putString(MyApplication.instance(), logTimeKey, value)
        }

    // Restores the stored values; each setter also writes its value back to the preferences
    init {
        // Each line reads its key before the setter writes the same key. Write-back therefore
        // stores either the value just read or, for an absent key, the fallback given here.
        token = PrefsUtil.getString(MyApplication.instance() , tokenKey , null )
        rctoken = PrefsUtil.getString(MyApplication.instance(), rcTokenKey, null)
        rcUseId = PrefsUtil.getString(MyApplication.instance(), rcUserIdKey, null)
        customServiceTag = PrefsUtil.getInt(MyApplication.instance(), customServiceTagKey, -1)
        userId = PrefsUtil.getLong(MyApplication.instance(), userIdKey, -1L)
        name = PrefsUtil.getString(MyApplication.instance(), nameKey, null)
        headUrl = PrefsUtil.getString(MyApplication.instance(), headUrlKey, null)
        // On first run there is no stored country, so countryCode becomes "IND", and the setter
        // immediately persists that value.
        countryCode = PrefsUtil.getString(MyApplication.instance(), countryCodeKey, "IND")
        countryName = PrefsUtil.getString(MyApplication.instance(), countryNameKey, null)
        province = PrefsUtil.getString(MyApplication.instance(), provinceKey, null)
        city = PrefsUtil.getString(MyApplication.instance(), cityKey, null)
        district = PrefsUtil.getString(MyApplication.instance(), districtKey, null)
        latitude = PrefsUtil.getString(MyApplication.instance(), latitudeKey, null)
        longitude = PrefsUtil.getString(MyApplication.instance(), longitudeKey, null)
        phone = PrefsUtil.getString(MyApplication.instance(), phoneKey, null)
        sex = PrefsUtil.getInt(MyApplication.instance(), sexKey, 0)
        // With no stored age this yields 18, which the setter then writes, so later reads find 18
        // under ageKey.
        age = PrefsUtil.getInt(MyApplication.instance(), ageKey, 18)
        vipLevel = PrefsUtil.getInt(MyApplication.instance(), vipLevelKey, 0)
        vipEndTime = PrefsUtil.getString(MyApplication.instance(), vipEndTimeKey, null)
        money = PrefsUtil.getInt(MyApplication.instance(), moneyKey, 0)
        // Reads with getFloat to match putFloat in the setter. Reading the key as another type
        // would not match what was stored.
        coin = PrefsUtil.getFloat(MyApplication.instance(), coinKey, 0f).toDouble()
        fcoin = PrefsUtil.getFloat(MyApplication.instance(), fcoinKey, 0f).toDouble()
        worthLevel = PrefsUtil.getInt(MyApplication.instance(), worthLevelKey, 0)
        worth = PrefsUtil.getLong(MyApplication.instance(), worthKey, 0L)
        stamp = PrefsUtil.getInt(MyApplication.instance(), stampKey, 0)
        serviceNumber = PrefsUtil.getString(MyApplication.instance(), serviceNumberKey, null)
        rewardCoin = PrefsUtil.getInt(MyApplication.instance(), rewardCoinKey, 0)
        registerDate = PrefsUtil.getString(MyApplication.instance(), registerDateKey, null)
        isOpenLog = PrefsUtil.getBoolean(MyApplication.instance(), isOpenLogKey, false)
        logStart = PrefsUtil.getString(MyApplication.instance(), logStartKey, null)
        logTime = PrefsUtil.getString(MyApplication.instance(), logTimeKey, null)
        isSaveEmail = PrefsUtil.getInt(MyApplication.instance(), saveEmailKey, 0)
    }

    companion object {
        /**
         * Volatile lets a thread that skips the synchronized block still see the instance another
         * thread finished publishing.
         */
        @Volatile
        private var instance: UserData? = null

        /**
         * These strings are the preference keys. Renaming one leaves data saved under the old key
         * unread, and init then falls back to its default.
         */
        const val customServiceTagKey: String = "customServiceTag"
        const val userIdKey: String = "userId"
        const val tokenKey: String = "token"
        const val rcTokenKey: String = "rcToken"
        const val saveEmailKey: String = "issaveemail"
        const val rcUserIdKey: String = "rcUserID"

        const val nameKey: String = "name"
        const val headUrlKey: String = "headUrl"
        const val countryCodeKey: String = "countryCode"
        const val countryNameKey: String = "countryName"
        const val provinceKey: String = "province"
        const val cityKey: String = "city"
        const val districtKey: String = "district"
        const val latitudeKey: String = "latitude"
        const val longitudeKey: String = "longitude"
        const val phoneKey: String = "phone"
        const val sexKey: String = "sex"
        const val ageKey: String = "age"
        const val vipLevelKey: String = "vip_level"
        const val vipEndTimeKey: String = "vip_endtime"
        const val moneyKey: String = "money"
        const val coinKey: String = "coin"
        const val fcoinKey: String = "fcoin"

        const val worthLevelKey: String = "worth_level"
        const val worthKey: String = "worth"
        const val stampKey: String = "stamp"
        const val serviceNumberKey: String = "serviceNumber"
        const val rewardCoinKey: String = "rewardCoin"
        const val registerDateKey: String = "registerDate"
        const val isOpenLogKey: String = "isOpenLog"
        const val logStartKey: String = "logStart"
        const val logTimeKey: String = "logTime"

        @JvmStatic
        fun  getInstance(): UserData {
            // The first null check avoids locking once the instance exists. The second check,
            // inside the lock, makes two threads that both saw null build only one object, because
            // the loser finds the winner's instance.
            return instance ?: synchronized(this)
            {
                instance ?: UserData().also { instance = it }
            }
        }
        // The other forms that callers use for the same instance and login state.
        @JvmStatic
        fun peekInstance(): UserData = getInstance()

        @JvmStatic
        fun instance(): UserData = getInstance()

        @JvmStatic
        fun isLoggedIn(): Boolean = hasToken()

        /**
         * A getter with no backing field, so it re-reads the token on every access rather than
         * caching a login state.
         */
        val isLogin: Boolean
            get() = hasToken()

        @JvmStatic
        fun hasToken(): Boolean {
            // TextUtils.isEmpty returns true for both null and an empty string, so either counts
            // as not logged in. The call may also construct the instance and load preferences.
            return !TextUtils.isEmpty(getInstance().token)
        }

        @JvmStatic
        fun isVip(): Boolean {
            // Only levels above zero count, so the default 0 and any negative stored level both
            // return false.
            return getInstance().vipLevel > 0
        }

    }
}
