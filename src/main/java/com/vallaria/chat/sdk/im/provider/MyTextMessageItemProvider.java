/*
 * Renders text chat messages and builds their conversation-list summary. Before the parent
 * provider binds a message, it rewrites the message's spannable from a JSON extra. bindView may
 * first mark the user's own message as read, then handleSpannable passes each extra key to a
 * handler that edits data.getTextMessageContent(): colour spans, call-duration text with an icon,
 * or a gift line with an inline bitmap. A gift bitmap that is not available locally is downloaded
 * on a background thread into BitmapCache, and a refresh event is posted so that a later bind can
 * show it.
 */
package com.vallaria.chat.sdk.im.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallaria.chat.R;
import com.vallaria.chat.app.MyApplication;
import com.vallaria.chat.app.UserData;
import com.vallaria.chat.event.SendGiftRefreshEvent;
import com.vallaria.chat.event.RxBus;
import com.vallaria.chat.helper.TopicUtils;
import com.vallaria.chat.helper.BitmapCache;
import com.vallaria.chat.helper.BitmapUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收消息
 * 
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider {
    private static final String TAG = MyTextMessageItemProvider.class.getSimpleName();
    private SpannableStringBuilder spanBuilder;

    public MyTextMessageItemProvider() {
        super();
    }

    /**
     * 取缓存的礼物图片
     * 
     * @param url
     * @param width
     * @param height
     */
    private void getCacheBitmap(String url, int width, int height) {
        // A one-element array because the lambda must assign the decoded bitmap but can only
        // capture effectively final locals.
        Bitmap[] bmp = {
            null
        };
        // Each call starts its own thread and returns at once, so the bind that asked for the
        // download never sees its result.
        new Thread(() -> {
            Future<File> future = Glide.with(MyApplication.context).load(url).downloadOnly(width, height);
            try {
                // future.get() blocks this worker thread until Glide has the file; any download or
                // decode failure lands in the catch, and nothing is cached or posted.
                File file = future.get();
                if (null != file && file.exists()) {
                    bmp[0] = BitmapUtils.decodeFile(file.getPath(), width, height);
                    if (bmp[0] != null) {
                        BitmapCache.getInstance().put(url, bmp[0]);
                        RxBus.getInstance().post(new SendGiftRefreshEvent(TAG));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * 处理礼物消息的逻辑
     * 
     * @param url
     * @param data
     */
    private void handlePresentText(String url, UIMessage data, View view) {
        MessageContent messagecontent = data.getContent();
        if (messagecontent instanceof TextMessage) {
            TextMessage textMessage = ((TextMessage) messagecontent);
            if (textMessage.getContent() == null)
                textMessage.setContent("");
        }
        // Clearing text and spans discards whatever the earlier extra handlers in handleSpannable
        // applied, so the gift line is built from scratch.
        spanBuilder = data.getTextMessageContent();
        if (spanBuilder != null) {
            spanBuilder.clear();
            spanBuilder.clearSpans();
        }
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            spanBuilder.append(MyApplication.context.getResources().getString(R.string.conversation_item_you_send));
        } else if (data.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            spanBuilder.append(MyApplication.context.getResources().getString(R.string.conversation_item_my_send));
        }
        TextView textView = null;
        // Only direct children are scanned, and the last AutoLinkTextView wins. Without one there
        // is no text size to scale to, so the method stops after the prefix.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                if (childView instanceof AutoLinkTextView) {
                    textView = (TextView) childView;
                }
            }
        }
        if (null == textView) {
            return;
        }
        int size = (int) textView.getTextSize();
        Bitmap bitmap = null;
        try {
            // Lookup order: a bundled image named after the url's last path segment up to its
            // first dot (.../gifts/rose.png gives rose), then the BitmapCache entry for the whole
            // url, then a download, then the bundled default. A name with no dot makes substring
            // throw, and the catch logs it and moves on.
            if (!TextUtils.isEmpty(url)) {
                List<String> segments = Uri.parse(url).getPathSegments();
                String name = segments.get(segments.size() - 1);
                bitmap = BitmapUtils.loadByName(name.substring(0, name.indexOf(".")), view.getContext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (null == bitmap) {
            // 取缓存
            bitmap = BitmapCache.getInstance().get(url);
        }
        // The download is asynchronous, so this bind still falls through to the default icon; 180
        // is the decode size in pixels for both edges.
        if (null == bitmap) {
            getCacheBitmap(url, 180, 180);
        }
        // 显示默认的(资源)礼物
        if (null == bitmap) {
            try {
                bitmap = BitmapUtils.loadByName("present_icon_def", MyApplication.context);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        if (null != bitmap) {
            // 取到本地的图片
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            int imgWidth = bitmapDrawable.getIntrinsicWidth();
            int imgHeight = bitmapDrawable.getIntrinsicHeight();
            // 小于文字大小时按比例放大
            if (imgWidth < size && imgHeight < size) {
                float widthScale = (float) size / imgWidth;
                float heightScale = (float) size / imgHeight;
                if (widthScale < heightScale) {
                    imgWidth = size;
                    imgHeight = (int) (imgHeight * widthScale);
                } else {
                    imgWidth = (int) (imgWidth * heightScale);
                    imgHeight = size;
                }
            }
            bitmapDrawable.setBounds(0, 0, imgWidth, imgHeight);
            // 追加图片
            ImageSpan imageSpan = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
            // Only the last of the three spaces is covered by the image, so two remain as a gap
            // after the prefix.
            spanBuilder.append("   ");
            spanBuilder.setSpan(imageSpan, spanBuilder.length() - 1, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 处理扩展字段
     *
     * @param data
     */
    private void handleSpannable(View view, TextMessage content, UIMessage data) {
        // Extras that aren't JSON leave the content untouched. presentSrc is handled last, and its
        // handler clears the builder, so when it is present the colour and call edits made just
        // before are lost.
        if (!TopicUtils.isJsonString(content.getExtra())) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content.getExtra());
            // 取颜色值
            if (!json.isNull("extratext")) {
                String keyValue = json.optString("extratext");
                // Used when textcolor is absent or JSON null; handleTextColor falls back to the
                // same value when parsing fails.
                String textcolor = "#5b7993";
                if (!json.isNull("textcolor")) {
                    textcolor = json.optString("textcolor");
                }
                handleTextColor(keyValue, textcolor, data);
            }
            // 取视频通话时间
            if (!json.isNull("extracall")) {
                handleVideoCallText(json.optString("extracall"), data, view.getContext());
            }
            // 取语音通话时间
            if (!json.isNull("extratalk")) {
                handleTalkCallText(json.optString("extratalk"), data, view.getContext());
            }
            // 处理礼物消息--取服务器的礼物图片路径
            if (!json.isNull("presentSrc")) {
                handlePresentText(json.optString("presentSrc"), data, view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理语音通话文字
     * 
     * @param keyValue
     * @param data
     * @param context
     */
    private void handleTalkCallText(String keyValue, UIMessage data, Context context) {
        // The text is added only when it is absent, so binding the same message again does not add
        // it twice. Sent messages get a tab and the value at the end; received ones get the value
        // and a tab at the start.
        SpannableStringBuilder textMessageContent = data.getTextMessageContent();
        String textMsg = textMessageContent.toString();
        if (!textMsg.contains(keyValue)) {
            if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                textMessageContent.append("\t" + keyValue);
            } else {
                textMessageContent.insert(0, keyValue + "\t");
            }
        }
        // 更新后的文字
        textMsg = textMessageContent.toString();
        // The image span covers the value's characters, so the icon is drawn in their place.
        // Example: received "Hi" with "05:00" becomes "05:00\tHi", with the span over 0 to 5. The
        // start is checked first, and a value found only mid-text gets no icon.
        if (textMsg.startsWith(keyValue)) {
            ImageSpan imageSpanLeft = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            textMessageContent.setSpan(imageSpanLeft, 0, keyValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (textMsg.endsWith(keyValue)) {
            ImageSpan imageSpanRight = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            textMessageContent.setSpan(imageSpanRight, textMsg.length() - keyValue.length(), textMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 处理变色的文字
     * 
     * @param keyValue
     * @param textcolor
     * @param data
     */
    private void handleTextColor(String keyValue, String textcolor, UIMessage data) {
        SpannableStringBuilder textMessageContent = data.getTextMessageContent();
        String textMsg = textMessageContent.toString();
        if (textMsg.contains(keyValue)) {
            List<Integer> results = new ArrayList<>();
            // Pattern.quote makes the value match literally, so characters such as . or + are not
            // regex syntax.
            Pattern pattern = Pattern.compile(Pattern.quote(keyValue));
            Matcher matcher = pattern.matcher(textMsg);
            // Collects the start of every non-overlapping match; "abab" with "ab" gives 0 and 2,
            // so the spans cover 0-2 and 2-4.
            while (matcher.find()) {
                results.add(matcher.start());
            }
            if (results.size() > 0) {
                int color;
                try {
                    // A malformed colour string throws one of the two caught exceptions, and the
                    // default colour is used instead.
                    color = Color.parseColor(textcolor);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    Log.e(TAG, e.toString());
                    color = Color.parseColor("#5b7993");
                }
                for (int i = 0; i < results.size(); i++) {
                    textMessageContent.setSpan(new ForegroundColorSpan(color), results.get(i), results.get(i) + keyValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * 处理视频通话文字
     * 
     * @param keyValue
     * @param data
     * @param context
     */
    private void handleVideoCallText(String keyValue, UIMessage data, Context context) {
        SpannableStringBuilder textMessageContent = data.getTextMessageContent();
        String textMsg = textMessageContent.toString();
        // Same steps as handleTalkCallText but with no tab separator, and with separate left and
        // right icons for start and end placement.
        if (!textMsg.contains(keyValue)) {
            if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                textMessageContent.append(keyValue);
            } else {
                textMessageContent.insert(0, keyValue);
            }
        }
        // 更新后的文字
        textMsg = textMessageContent.toString();
        if (textMsg.startsWith(keyValue)) {
            ImageSpan imageSpanLeft = new ImageSpan(context, R.drawable.icon_video_call_left);
            textMessageContent.setSpan(imageSpanLeft, 0, keyValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (textMsg.endsWith(keyValue)) {
            ImageSpan imageSpanRight = new ImageSpan(context, R.drawable.icon_video_call_right);
            textMessageContent.setSpan(imageSpanRight, textMsg.length() - keyValue.length(), textMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage data) {
        // Only when the read-receipt resource flag is on: a message the current user sent that is
        // still SENT more than 30 seconds (30 * 1000 ms) after its send time is shown as READ.
        boolean isReadReceiptMessage = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long interval = System.currentTimeMillis() - data.getSentTime();
        if (isReadReceiptMessage && data.getSentStatus() == Message.SentStatus.SENT
                && TextUtils.equals(data.getSenderUserId(), UserData.getInstance().getUserId() + "") && interval > 30 * 1000) {
            data.setSentStatus(Message.SentStatus.READ);
        }
        // 处理扩展字段
        handleSpannable(v, content, data);
        // Runs after handleSpannable, so the parent binds the message with the spans already
        // changed.
        super.bindView(v, position, content, data);
    }

    @Override
    public Spannable getContentSummary(Context context, TextMessage content) {
        if (content == null) {
            return null;
        }
        // A text body wins: it is cut to its first 100 chars, and emoji are converted by
        // AndroidEmoji.ensure. Only an empty body falls back to the extra, where a non-null
        // presentSrc gives the gift label; anything else, including an extra that isn't JSON,
        // returns null.
        String msg = null;
        if (!TextUtils.isEmpty(content.getContent())) {
            msg = content.getContent();
            if (msg.length() > 100) {
                msg = msg.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(msg));
        }
        // 取礼物信息
        if (!TextUtils.isEmpty(content.getExtra())) {
            try {
                JSONObject json = new JSONObject(content.getExtra());
                if (!json.isNull("presentSrc")) {
                    return new SpannableString(MyApplication.context.getResources().getString(R.string.conversation_item_gift));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
