/*
 * Lets a user edit their profile: avatar, nickname, age, signature, height, occupation,
 * temperament and relationship status. initData fills the views from the ViewUserInfoBean in the
 * launch intent. Clicks open wheel pickers, a date picker or the photo album, and several helper
 * objects are handed this activity. save compares the fields with that profile and, if something
 * changed, calls the presenter's updateUserInfo. The success callbacks write the results into
 * UserData, then push them to LiveCallManager and RongIMUtils; a chosen or cropped avatar is
 * uploaded the same way through uploadAvatar or the compress-and-upload chain.
 */
package com.vallaria.chat.ui.me.edit

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.boblive.host.utils.UserInfoData
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.helper.PhotoPathProvider
import com.vallaria.chat.live.LiveCallManager
import com.vallaria.chat.model.bean.UpdateUserInfoBean
import com.vallaria.chat.model.bean.UploadHeaderBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.ui.register.AgePickerAdapter
import com.vallaria.chat.widget.CustomDialog
import com.vallaria.chat.widget.EditInfoDialog
import com.vallaria.chat.widget.imageloader.ImageLoader
import com.vallaria.chat.widget.picker.CityPicker
import com.vallaria.chat.widget.picker.DateTimePicker
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_edit_info.*
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 编辑个人信息
 */
class EditUserInfoActivityStream : BaseMvpActivity<EditUserInfoContract.Presenter>(),
    EditUserInfoContract.View, View.OnClickListener {
    /**
     * Starts at 0 and takes the profile's height only when that height is non-zero; save compares
     * it with the stored height to decide whether anything changed.
     */
    var height: Int? = 0
    /**
     * Stays null when the screen was opened through start; otherwise its user's sex filters the
     * temperament list, and its values are the baseline save checks against.
     */
    var userInfoBean: ViewUserInfoBean? = null

    override val layoutId: Int
        get() = R.layout.activity_edit_info

    override fun setTitle() {
        tv_title.text = getString(R.string.edit_info_title)
    }

    /**
     * Fills the horizontal list with 12 to 80, 69 entries, so position n shows n + 12 and position
     * 18 shows 30. After a one-second delay, giving the list time to lay out, it centres position
     * 18: with a 1080-pixel list and a 120-pixel item whose left edge is at 900, it scrolls 900 +
     * 60 - 540 = 420 pixels. If that item is not laid out, findViewByPosition returns null and
     * nothing scrolls.
     */
    fun initAgeView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_age.layoutManager = layoutManager
        ageAdapter = AgePickerAdapter(R.layout.item_age_picker)
        rv_age.adapter = ageAdapter
        val data = mutableListOf<Int>()
        for (i in 12..80) {
            data.add(i)
        }
        ageAdapter.setNewData(data)
        rv_age.postDelayed({
            val itemView = layoutManager.findViewByPosition(18)
            if (itemView != null) {
                itemWidth = itemView.width
                rv_age.smoothScrollBy(
                    itemView.left + itemView.width / 2 - rv_age.width / 2,
                    0
                )
            }
        }, 1000)
    }

    override fun setListener() {
        val views = arrayOf<View>(
            iv_back,
            civ_header,
            age_view,
            height_weight_view,
            tv_ok,
            tv_temperament,
            tv_love_status,
            age_ok,
            age_cancel,
            fl_age_select
        )
        // This activity is the single OnClickListener for all of these views, so onClick tells
        // them apart by id.
        addClickListener(*views)
        rv_age.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val width = rv_age.width
                    val fistItem = layoutManager.findViewByPosition(
                        layoutManager.findFirstVisibleItemPosition()
                    )
                    if (fistItem != null) {
                        // 将居中位置对齐到最近的条目中心
                        val offset =
                            width / 2 + rv_age.computeHorizontalScrollOffset()
                        // offset is the content position under the list's centre, and offset %
                        // item width is where that point falls inside its item. With 100-pixel
                        // items, a 1000-pixel list and a scroll offset of 730, offset is 1230 and
                        // the remainder 30 is under half, so it scrolls 20 forward to 1250, the
                        // centre of the item spanning 1200 to 1300; a remainder of 70 scrolls 20
                        // back. Equal-width items starting at 0 are assumed.
                        if (offset % fistItem.width < fistItem.width / 2) {
                            val distance = fistItem.width / 2 - offset % fistItem.width
                            // The smooth scroll ends in another idle state; the remainder then
                            // equals half the width, neither branch runs, and snapping stops.
                            rv_age.smoothScrollBy(
                                distance,
                                0
                            )
                        } else if (offset % fistItem.width > fistItem.width / 2) {
                            val distance = offset % fistItem.width - fistItem.width / 2
                            rv_age.smoothScrollBy(
                                -distance,
                                0
                            )
                        }
                    }
                }
            }
        })
    }


    /**
     * Assigned only in initAgeView, but the snap listener from setListener reads it, so reading it
     * before initAgeView has run throws UninitializedPropertyAccessException.
     */
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var ageAdapter: AgePickerAdapter
    /**
     * Width of the item at position 18, measured in initAgeView's delayed step; stays 0 if that
     * item was not laid out.
     */
    var itemWidth = 0

    var birthday: String? = null
    private var cityPicker: CityPicker? = null
    private var timePicker: DateTimePicker? = null
    private var province: String? = null
    private var city: String? = null
    private var temperamentDialog: EditInfoDialog? = null
    private var loveStatusDialog: EditInfoDialog? = null
    /**
     * age, selectedTemperament and loveStatus are public, so helper objects given this activity
     * can reach them; save sends them to the presenter, and a non-null selectedTemperament or
     * loveStatus alone counts as a change.
     */
    var age: Int? = null
    private var weight: Int? = null
    var selectedTemperament: Int? = null
    var loveStatus: Int? = null

    /**
     * 头像文件
     */
    private var tempHeaderImgFile: File? = null

    /**
     * 完成
     */
    private lateinit var tvComplete: TextView

    /**
     * Both are created empty in initData and passed to LiveCallManager.updateUserInfo after each
     * successful update; only userInfoLast gets the avatar, name and age copied in.
     */
    private var userInfoBefore: UserInfoData? = null
    private var userInfoLast: UserInfoData? = null
    override fun initView() {
        super.initView()
        // ViewStub.inflate replaces the stub with its layout, so this can run once per activity; a
        // second lookup of vs_bar_right_text would find nothing.
        tvComplete = findViewById<ViewStub>(R.id.vs_bar_right_text).inflate() as TextView
        tvComplete.text = getString(R.string.btn_complete)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // EXTRA_USER_INFO is set by startWithUserInfo only; start() leaves the fields empty.
        userInfoBean = intent.getSerializableExtra(EXTRA_USER_INFO) as ViewUserInfoBean?
        if (userInfoBean != null && userInfoBean!!.user != null) {
            val userInfo = userInfoBean!!.user

            if (userInfo != null) {
                //头像
                val civ_header = findViewById<CircleImageView>(R.id.civ_header)
                civ_header.load(userInfo.head_url)
                //名字
                val et_nick_name = findViewById<EditText>(R.id.et_nick_name)
                et_nick_name.setText(userInfo.name)
                //年龄
                val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
                // Shows the stored age as plain digits, for example 25 as "25"; save compares this
                // text with the stored age to detect a change.
                tv_birthday.text = userInfo.age.toString()
                //签名
                val et_sign = findViewById<EditText>(R.id.et_sign)
                et_sign.setText(userInfo.signature)
                //身高
                var hw: String? = ""
                // Height 0 means unset, so the text stays empty and height keeps 0; a height of
                // 170 shows as "170cm " and sets height to 170.
                if (userInfo.height != 0) {
                    hw = userInfo.height.toString() + "cm "
                    this.height = userInfo.height
                }
                val tv_height_weight = findViewById<TextView>(R.id.tv_height_weight)
                tv_height_weight.text = hw
                //职业
                val et_occupation = findViewById<EditText>(R.id.et_occupation)
                et_occupation.setText(userInfo.job)
            }
        }
        userInfoLast = UserInfoData()
        userInfoBefore = UserInfoData()

        // cropImg passes this file as the crop output and the REQUEST_CROP branch uploads the same
        // file, so both go through this field.
        tempHeaderImgFile =
            File(externalCacheDir?.path + File.separator + TEMP_HEADER_IMG_NAME)
    }

    override fun createPresenter(): EditUserInfoContract.Presenter {
        return EditUserInfoPresenter()
    }

    /**
     * Ids not listed here, including age_ok, age_cancel and fl_age_select, which setListener also
     * registers, match no branch and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.civ_header -> {
                // Asks for camera and both storage permissions in one request; the outcome goes to
                // CameraPermissionListener, which receives this activity.
                requestPermission(
                    arrayOf<String>(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    CameraPermissionListener(this)
                )
            }

            R.id.age_view -> {
                showTimePicker()
            }
            R.id.height_weight_view -> {
                showHeightWeightDialog()
            }
            R.id.tv_temperament -> {
                showTemperamentDialog()
            }
            R.id.tv_love_status -> {
                showLoveStatusDialog()
            }
            R.id.tv_ok -> {
                save()
            }
        }
    }

    /**
     * With no subscribeOn or observeOn, the list is emitted, mapped by CompressImageMapper and
     * handed to UploadAvatarObserver on the calling thread, here the main thread, during
     * subscribe. The returned Disposable is not kept, which the CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    private fun compressPicsAndUpload(imagePaths: MutableList<String>) {
        Observable.just(imagePaths)
            .map(CompressImageMapper(this, imagePaths))
            .subscribe(UploadAvatarObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results from either request stop here without touching the avatar.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_PHOTO -> {
                if (intent != null) {
                    val resultPhotos = intent.getParcelableArrayListExtra<Photo>(
                        EasyPhotos.RESULT_PHOTOS
                    )
                    // Collects each picked photo's path in selection order; an empty selection
                    // uploads nothing.
                    if (resultPhotos.size > 0) {
                        val selectedPhotos: MutableList<String> = mutableListOf()
                        for (i in resultPhotos) {
                            selectedPhotos.add(i.path)
                        }
                        compressPicsAndUpload(selectedPhotos)
                    }
                }
            }

            REQUEST_CROP -> {
                if (intent != null) {
                    // The crop activity wrote its result into tempHeaderImgFile through the output
                    // extra set in cropImg, so the file is uploaded and the returned intent only
                    // has to be non-null.
                    presenter?.uploadAvatar(tempHeaderImgFile!!)
                }
            }
        }
    }

    override fun onUserNameEmpty() {
        showToast(getString(R.string.edit_info_hint_nickname))
    }

    /**
     * 情感
     */
    private fun showLoveStatusDialog() {
        // 数据源
        val dataSet = ChatConfig.getLoveStatus()
        val data = dataSet.toMutableList()
        // Drops the first configured entry, so wheel position p maps to entry p + 1 of
        // getLoveStatus.
        data.removeAt(0)
        // 选择器视图
        val pickerView = createWheelView(data)
        // Starts in the middle: 5 entries select index 2, and 4 entries also select index 2.
        pickerView.setCurrentItem(data.size / 2)
        // One IntRef goes to both the selection listener and the confirm callback, so they share
        // one holder, which starts at the initial wheel position.
        val selectedPos = Ref.IntRef()
        selectedPos.element = pickerView.currentItem
        pickerView.setOnItemSelectedListener(PickerSelectionListener(selectedPos))
        loveStatusDialog =
            EditInfoDialog().setTitle(getString(R.string.edit_info_label_love_status))
                .setContentView(pickerView).setOnclickListener(PickerConfirmCallback(this, selectedPos))
        loveStatusDialog!!.show(supportFragmentManager, "loveStatusDialog")
    }

    /**
     * Builds a non-cyclic wheel whose adapter reads data on each call, so the list must stay
     * unchanged while the dialog is open.
     */
    private fun createWheelView(data: List<String>): WheelView {
        return WheelView(this).apply {
            setCyclic(false)
            setTextSize(17f)
            setLineSpacingMultiplier(2f)
            setTextColorCenter(ContextCompat.getColor(context, R.color.theme_color))
            setTextColorOut(ContextCompat.getColor(context, R.color.gray_666C76))
            setDividerColor(ContextCompat.getColor(context, R.color.line_gray_e5e5e5))
            setAdapter(object : WheelAdapter<String> {
                override fun getItemsCount() = data.size
                override fun getItem(index: Int) = data[index]
            })
        }
    }

    /**
     * 身高
     */
    private fun showHeightWeightDialog() {
        // 自定义视图：身高 体重
        val contentView = View.inflate(this, R.layout.layout_dialog_height_weight, null)
        val height = contentView.findViewById<EditText>(R.id.et_height)
        val weight = contentView.findViewById<EditText>(R.id.et_weight)

        // Stored in loveStatusDialog under the same tag, so onDestroy's check of that field also
        // covers this dialog.
        loveStatusDialog =
            EditInfoDialog().setTitle(getString(R.string.height)).setContentView(contentView)
                .setOnclickListener(HeightConfirmCallback(this, height))
        loveStatusDialog!!.show(supportFragmentManager, "loveStatusDialog")
    }

    /**
     * 性格
     */
    private fun showTemperamentDialog() {
        val dataSet = ChatConfig.getTemperaments()
        var data = dataSet.toMutableList()
        data.removeAt(0)

        // After the first entry is dropped, sex 1 keeps entries from index 6 to the end and sex 0
        // keeps the first six; any other or unknown sex keeps them all. With 12 left, sex 1 shows
        // indices 6 to 11, so wheel position 0 is entry 7 of getTemperaments. subList returns a
        // view of data, not a copy.
        when(userInfoBean?.user?.sex) {
            1 -> {
                data = data.subList(6, data.size)
            }
            0 -> {
                data = data.subList(0, 6)
            }
        }
        val pickerView = createWheelView(data)
        pickerView.setCurrentItem(data.size / 2)
        val selectedPos = Ref.IntRef()
        selectedPos.element = pickerView.currentItem
        pickerView.setOnItemSelectedListener(PickerSelectionListener(selectedPos))
        temperamentDialog =
            EditInfoDialog()
                .setTitle(getString(R.string.edit_info_label_temperament))
                .setContentView(pickerView)
                .setOnclickListener(SexAwareConfirmCallback(this, selectedPos))
        temperamentDialog!!.show(supportFragmentManager, "temperamentDialog")

    }

    override fun onDestroy() {
        super.onDestroy()
        // A picker still showing went with the activity's fragments; only one still added is
        // dismissed here.
        loveStatusDialog?.takeIf { it.isAdded }?.dismiss()
        temperamentDialog?.takeIf { it.isAdded }?.dismiss()
        loveStatusDialog?.takeIf { it.isAdded }?.dismiss()
    }


    private fun showTimePicker() {
        // Built once and reused, so the upper bound of the range is the time of the first opening,
        // and later openings show the same picker instance.
        if (timePicker == null) {
            val initialDate = Calendar.getInstance()
            val minDate = Calendar.getInstance()
            // Calendar months are zero-based, so 0 is January. The selectable range runs from
            // minDate (1 Jan 1919) to maxDate (now), and initialDate (1 Jan 2000) is only the
            // initial selection.
            minDate.set(1919, 0, 1)
            val maxDate = Calendar.getInstance()
            maxDate.setTime(Date())
            initialDate.set(
                2000,
                0,
                1
            )
            timePicker = DateTimePicker.newInstance(this@EditUserInfoActivityStream)
                .setRangeDate(
                    minDate,
                    maxDate
                )
                .setDate(initialDate)
                .setOnConfirmListener(
                    BirthdayConfirmListener(
                        this@EditUserInfoActivityStream
                    )
                )
        }
        timePicker!!.show()
    }


    /**
     * 拍照或选择图片
     */
    fun callChoosePicture(maxSelectedNum: Int) {
        // start uses REQUEST_PICK_PHOTO, so the chosen photos arrive in that branch of
        // onActivityResult.
        EasyPhotos.createAlbum(this, true, PhotoPathProvider.getPhotoPath())
            .setFileProviderAuthority("com.vallaria.chat.FileProvider").start(REQUEST_PICK_PHOTO)
    }

    fun save() {
        // Finishes without a request only when name, trimmed signature, height, age text and
        // trimmed occupation all equal the stored profile and no temperament or relationship
        // status was picked. The name is compared untrimmed, so a trailing space counts as a
        // change. Without a profile the first comparison is already false and the let block below
        // skips, so nothing happens.
        if (userInfoBean?.user?.name.equals(et_nick_name.text.toString())
            && userInfoBean?.user?.signature.equals(et_sign.text.toString().trim())
            && userInfoBean?.user?.height == height
            && userInfoBean?.user?.age.toString() == tv_birthday.text.toString().trim()
            && userInfoBean?.user?.job.equals(et_occupation.text.toString().trim())
            && selectedTemperament == null && loveStatus == null
        ) {
            this.finish()
            return
        }

        val user = userInfoBean?.user

        user?.let {
            // Sends the current field values; sex comes unchanged from the stored profile, and
            // province, city, age and weight go as they stand, null if never set.
            presenter?.updateUserInfo(
                et_nick_name.text.toString(),
                user.sex,
                this.province,
                this.city,
                this.age,
                this.height,
                this.weight,
                selectedTemperament,
                loveStatus,
                et_sign.text.toString().trim(),
                et_occupation.text.toString().trim(),
                null,
                "",
                ""
            )
        }
    }


    override fun onUpdateUserInfoSuccess(data: UpdateUserInfoBean) {

        // Province and city overwrite the cached values only when non-empty, and age keeps the
        // cached value when the response has none, while name and head URL are copied even when
        // null.
        if (!TextUtils.isEmpty(this.province)) {
            UserData.peekInstance().province = this.province
        }
        if (!TextUtils.isEmpty(this.city)) {
            UserData.peekInstance().city = this.city
        }
        UserData.peekInstance().name = data.user?.name
        UserData.peekInstance().age = data.user?.age ?: UserData.peekInstance().age
        UserData.peekInstance().headUrl = data.user?.head_url
        userInfoLast?.avatar?.setNpicUrl(UserData.peekInstance().headUrl)
        userInfoLast?.nickName = UserData.peekInstance().name
        userInfoLast?.age = UserData.peekInstance().age
        LiveCallManager.getInstance().updateUserInfo(userInfoBefore, userInfoLast)
        // TextUtils.isEmpty is true for null and "", so either becomes Uri.parse(""), and
        // refreshUserInfo always receives a non-null Uri.
        val headUrl =
            Uri.parse(if (TextUtils.isEmpty(UserData.peekInstance().headUrl)) "" else UserData.peekInstance().headUrl)
        RongIMUtils.refreshUserInfo(
            UserData.peekInstance().userId.toString(),
            UserData.peekInstance().name,
            headUrl
        )
        // Reports success with a dialog, whereas an avatar upload only shows a toast.
        show()
    }

    fun show() {
        // Only the OK button is shown; its click goes to CloseActivityListener, which receives
        // this activity.
        CustomDialog().setContent(getString(R.string.declare1)).showOnlyOK()
            .setConfirmButton(
                getString(R.string.btn_confirm),
                CloseActivityListener(this@EditUserInfoActivityStream)
            )
            .show(supportFragmentManager, "stopStampDialog")
    }

    override fun onUploadHeaderSuccess(data: UploadHeaderBean) {
        // Shows the uploaded image at once and caches its URL; unlike onUpdateUserInfoSuccess, it
        // leaves the cached name and age as they are and only copies them into userInfoLast.
        val iv = findViewById<CircleImageView>(R.id.civ_header)
        ImageLoader.getInstance().load(data.url).with(this).error(R.drawable.login_avatar_default)
            .placeholder(R.drawable.login_avatar_default).with(this).into(iv)
        UserData.peekInstance().headUrl = data.url
        userInfoLast?.avatar?.setNpicUrl(UserData.peekInstance().headUrl)
        userInfoLast?.nickName = UserData.peekInstance().name
        userInfoLast?.age = UserData.peekInstance().age
        LiveCallManager.getInstance().updateUserInfo(userInfoBefore, userInfoLast)
        val headUrl =
            Uri.parse(if (TextUtils.isEmpty(UserData.peekInstance().headUrl)) "" else UserData.peekInstance().headUrl)
        RongIMUtils.refreshUserInfo(
            UserData.peekInstance().userId.toString(),
            UserData.peekInstance().name,
            headUrl
        )
        showToast(getString(R.string.declare1))

    }

    /**
     * 头像裁剪
     */
    private fun cropImg(tempUri: Uri) {
        //系统裁剪
        val intent = Intent("com.android.camera.action.CROP")
        //授予读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        //设置裁剪
        intent.setDataAndType(tempUri, "image/*")

        //开启裁剪
        intent.putExtra("crop", true)

        //裁剪器放大缩小也有效
        intent.putExtra("scale", true)

        //图片宽高
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // Asks for a square 300 by 300 result; with return-data false, the image comes back only
        // through the output file below.
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)

        //不返回图片数据
        intent.putExtra("return-data", false)

        //不使用圆形裁剪
        intent.putExtra("circleCrop", false)

        intent.putExtra("output", Uri.fromFile(tempHeaderImgFile))

        //设置压缩格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        startActivityForResult(
            intent,
            REQUEST_CROP
        )
    }

    private fun addClickListener(vararg views: View) {

        for (view in views) {

            view.setOnClickListener(this)
        }
    }

    fun ImageView.load(headUrl: String?) {
        print(this)
        // Uses the default avatar as both placeholder and error image for this ImageView.
        ImageLoader.getInstance().load(headUrl).with(this.context)
            .error(R.drawable.login_avatar_default)
            .placeholder(R.drawable.login_avatar_default).with(this.context)
            .into(this)
    }

    companion object {
        /**
         * These codes tell the two results apart in onActivityResult, so they must stay different.
         */
        const val REQUEST_PICK_PHOTO = 1
        const val REQUEST_CROP = 2

        /**
         * 个人信息
         */
        const val EXTRA_USER_INFO = "user_info"

        /**
         * 临时头像文件名
         */
        const val TEMP_HEADER_IMG_NAME = "tempHeaderImg.jpg"

        /**
         * 启动
         */
        fun start(context: Context) {
            // Launches without EXTRA_USER_INFO, so userInfoBean stays null and save never calls
            // the presenter.
            context.startActivity(Intent(context, EditUserInfoActivityStream::class.java))
        }

        /**
         * 带个人信息的页面
         */
        fun startWithUserInfo(context: Context, userInfo: ViewUserInfoBean) {
            val intent = Intent(context, EditUserInfoActivityStream::class.java)
            // ViewUserInfoBean travels as a Serializable extra, which initData reads back with
            // getSerializableExtra.
            intent.putExtra(EXTRA_USER_INFO, userInfo)
            context.startActivity(intent)
        }
    }
}
