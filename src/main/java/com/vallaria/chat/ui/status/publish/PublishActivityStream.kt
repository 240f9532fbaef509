/*
 * Lets the user write a post with optional pictures and publish it through the presenter. Picked
 * photo paths collect in picPaths, and only the newest one is previewed. Publishing first checks
 * the trimmed text. It then either posts at once, or compresses the paths on an IO thread, hands
 * each file to the presenter for upload with its pixel size, and posts from onUploadPicSuccess
 * once all the uploads are done.
 */
package com.vallaria.chat.ui.status.publish

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.vallaria.chat.R
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.widget.imageloader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File

/**
 * Writes a post: its text and the pictures picked from the album. The pictures are compressed and
 * uploaded before the post is published with them.
 */
class PublishActivityStream : BaseMvpActivity<PublishContract.Presenter>(), PublishContract.View, View.OnClickListener {

    private val picPaths = ArrayList<String>()
    /**
     * Kept in a field because onUploadPicSuccess publishes it later, after publish() has already
     * returned.
     */
    private var content = ""

    companion object {
        private const val REQUEST_PICK_PHOTO = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, PublishActivityStream::class.java))
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_publish

    override fun createPresenter(): PublishContract.Presenter = PublishPresenter()

    override fun setTitle() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.status_publish_title)
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_add_pic).setOnClickListener(this)
        findViewById<View>(R.id.tv_publish).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // externalCacheDir is null when shared storage isn't available, so the internal cache
            // is used instead; the pick comes back in onActivityResult under REQUEST_PICK_PHOTO.
            R.id.tv_add_pic -> EasyPhotos.createAlbum(this, true, (externalCacheDir ?: cacheDir).path)
                    .setFileProviderAuthority("com.vallaria.chat.FileProvider").start(REQUEST_PICK_PHOTO)
            R.id.tv_publish -> publish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick or another request leaves picPaths unchanged.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || intent == null) {
            return
        }
        val photos = intent.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS) ?: return
        // Appends to earlier picks, duplicates included.
        photos.forEach { picPaths.add(it.path) }
        if (picPaths.isNotEmpty()) {
            ImageLoader.getInstance().load(picPaths.last()).with(this).into(findViewById<ImageView>(R.id.iv_pic))
        }
    }

    private fun publish() {
        content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if (content.isEmpty()) {
            showToast(getString(R.string.status_publish_empty))
            return
        }
        // A text-only post is published at once with a null picture list, skipping compression and
        // upload.
        if (picPaths.isEmpty()) {
            presenter?.publish(content, ArrayList(), null)
            return
        }
        showLoadingDialog(true)
        // The copy freezes the list handed to the IO thread, so a later pick can't change it
        // during compression; ignoreBy(300) leaves pictures of 300 KB or less uncompressed.
        Observable.just(ArrayList(picPaths))
                .map { Luban.with(this).load(it).ignoreBy(300).get() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ files -> upload(files) }, { showLoadingDialog(false) })
    }

    private fun upload(files: List<File>) {
        presenter?.setPendingCount(files.size)
        for (file in files) {
            val bounds = BitmapFactory.Options()
            // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels; the
            // rotation sent is always 0.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, bounds)
            presenter?.uploadCompressedImage(file, 0, bounds.outWidth.toDouble(), bounds.outHeight.toDouble())
        }
    }

    override fun onUploadPicSuccess(list: ArrayList<ImgBean.VideoPicBean>) {
        presenter?.publish(content, ArrayList(), list)
    }

    override fun onPublishSuccess() {
        showToast(getString(R.string.status_publish_success))
        finish()
    }
}
