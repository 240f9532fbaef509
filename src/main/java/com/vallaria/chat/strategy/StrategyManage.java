/*
 * Turns a downloaded JSON plan of scheduled chat messages into rows in the LitePal database, and
 * later writes each row into RongIM's local store as an incoming private message.
 * getStrategyConfig reads the server config and stores counters in SharedPreferences. It then
 * either downloads the main plan (loadStrategyFile → changeStrategyFileByTime, which shifts times,
 * saves the rows and starts StrategyService) or resumes pending QA downloads. Each QA plan goes
 * through clickQAMessage → loadQAStrategyFile → changeStrategyQAFileByTime, while qaAtomStateSet,
 * mirrored in preferences, holds the ids whose rows are not yet saved. dealMessage builds a
 * Message, downloading media first, and insertMessage stores it, marks the row sent and counts it.
 * File, database and insert work shares one single-thread executor, so those tasks run one at a
 * time in submission order.
 */
package com.vallaria.chat.strategy;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallaria.chat.R;
import com.vallaria.chat.app.UserData;
import com.vallaria.chat.network.DataManager;
import com.vallaria.chat.sdk.im.CommandMessageUtil;
import com.vallaria.chat.sdk.im.policy.MessageUtil;
import com.vallaria.chat.sdk.im.policy.SpecialMessageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Process-wide singleton; all state below is shared by every caller through getInstance.
 */
public class StrategyManage {

    /**
     * One worker thread for downloads, JSON parsing, LitePal saves and message inserts, so two
     * inserts or two plan saves never run at the same time.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Main-thread handler; service start/stop and the report request are posted here rather than
     * run on the executor thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile StrategyManage mInstance;

    /**
     * QA ids whose plan has been requested but whose rows are not yet saved; setQaAtomState copies
     * it to the "atom" key so a later getStrategyConfig can resume them after a restart.
     */
    private Set<String> qaAtomStateSet = new HashSet<String>();


    private StrategyManage() {

    }

    /**
     * Stored config "day"; getStrategyConfig compares it with the server value to decide whether
     * the plan must be reloaded, and 0 means none has been stored yet.
     */
    private int getDayStrategy(Context context){
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        return sp.getInt("day", 0);
    }

    /**
     * Running total of inserted plan messages, stored as an int and widened to long;
     * reportMessageCountToServer is the only writer.
     */
    private long getSendMessageCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        return sp.getInt("message", 0);
    }

    /**
     * Reads the key "flag" in strategyConfig, which holds the server's stStop value and is
     * separate from the "flag" key in strategyStatus read by getStrategyFlag.
     */
    public int getStrategyReleaseTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        return sp.getInt("flag", 0);
    }

    /**
     * Last stFlag received from the server; getStrategyConfig overwrites it on every successful
     * response.
     */
    public int getStrategyFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyStatus", Context.MODE_PRIVATE);
        return sp.getInt("flag", 0);
    }

    /**
     * Server "interval" used as the reporting step; 0 (unset) limits reporting to the first
     * message.
     */
    private long getUpLoadingStrategyCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        return sp.getInt("count", 0);
    }

    /**
     * Writers use apply(), so the value is written to disk asynchronously, but later reads in this
     * process see it at once.
     */
    private void setUpLoadingStrategyCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("count", count);
        editor.apply();
    }

    private void setDayStrategy(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("day", count);
        editor.apply();
    }

    private void setSendMessageCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("message", count);
        editor.apply();
    }

    private void setStrategyReleaseTime(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("strategyConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("flag", count);
        editor.apply();
    }

    /**
     * Public counterpart of getStrategyFlag, so other code can override the server's stFlag.
     */
    public void setStrategyFlag(Context context, int flag) {
        SharedPreferences sp = context.getSharedPreferences("strategyStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("flag", flag);
        editor.apply();
    }

    /**
     * Lazy double-checked singleton: the lock is taken only while no instance exists yet.
     */
    public static StrategyManage getInstance() {
        if (mInstance == null) {
            synchronized (StrategyManage.class) {
                if (mInstance == null) {
                    mInstance = new StrategyManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * True until the first old (not current) call command has been handled, so only that one runs
     * as a real command; a current command sets it back to true.
     */
    private boolean isOldVideoFirst = true;
    private boolean isOldMessageFirst = true;

    /**
     * synchronized only covers building and queuing the work; the download and the insert run
     * later on the executor, so calls can still finish out of order relative to other threads.
     */
    public synchronized void dealMessage(final Context context, final StrategyMessage strategyMessage, final boolean isCurrentMessage) {
        String path;

        // From Android 10 on, media is saved under the app-specific external files dir instead of
        // the storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            path = ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
        }else{
            path = Environment.getExternalStorageDirectory() + "";
        }
        // Types 1 and 4 need no download: StrategyBeanUtils builds the Message directly, with the
        // user's city passed along, and it goes straight to insertMessage.
        if (strategyMessage.getQType() == 1 || strategyMessage.getQType() == 4) {
            insertMessage(context, new StrategyBeanUtils().strategyMessage2Message(strategyMessage, UserData.getInstance().getCity()), isCurrentMessage, strategyMessage);

        } else if (strategyMessage.getQType() == 3) {
            // Type 3 holds an image URL in qTxt; the file is downloaded on the executor and only a
            // successful download leads to an insert, so on failure no row is marked sent.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // The file name is the current millisecond, so two downloads started in the
                    // same millisecond would get the same path.
                    String filePath = path + "/image/" + System.currentTimeMillis() + ".jpg";
                    DownloadUtil.get().download(strategyMessage.getQTxt(), filePath, new OnDownloadListenerImlp() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            super.onDownloadSuccess(file);

                            Message message = new Message();
                            //此字段防止策略消息插入重复
                            message.setUId(strategyMessage.getMd5());
                            message.setTargetId(strategyMessage.getUserId() + "");
                            message.setConversationType(Conversation.ConversationType.PRIVATE);
                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                            message.setSenderUserId(strategyMessage.getUserId() + "");
                            message.setSentStatus(Message.SentStatus.SENT);
                            // waitSecond already holds an absolute epoch second after
                            // changeStrategyFileByTime, so times 1000 gives the millisecond
                            // timestamp RongIM expects; for example 1000 becomes 1000000.
                            message.setReceivedTime(strategyMessage.getWaitSecond() * 1000);
                            message.setSentTime(strategyMessage.getWaitSecond() * 1000);
                            Log.e("<<<<<", "图片消息插入时间: " + (strategyMessage.getWaitSecond() * 1000) + "+++" + strategyMessage.getUserId());

                            // The same local file URI is used as both thumbnail and full image.
                            message.setContent(ImageMessage.obtain(Uri.parse("file://" + file.getPath()), Uri.parse("file://" + file.getPath())));

                            insertMessage(context, message, isCurrentMessage, strategyMessage);
                        }
                    });
                }
            };

            // Queued behind any earlier download or insert, because the executor has one thread.
            mExecutor.execute(runnable);

        } else if (strategyMessage.getQType() == 2) {
            // Type 2 holds a voice file URL in qTxt and follows the same download-then-insert path
            // as images, with an .amr file name.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    String filePath = path + "/voice/" + System.currentTimeMillis() + ".amr";
                    DownloadUtil.get().download(strategyMessage.getQTxt(), filePath, new OnDownloadListenerImlp() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            super.onDownloadSuccess(file);

                            Message message = new Message();
                            //此字段防止策略消息插入重复
                            message.setUId(strategyMessage.getMd5());
                            message.setTargetId(strategyMessage.getUserId() + "");
                            message.setConversationType(Conversation.ConversationType.PRIVATE);
                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                            message.setSenderUserId(strategyMessage.getUserId() + "");
                            message.setSentStatus(Message.SentStatus.SENT);
                            message.setReceivedTime(strategyMessage.getWaitSecond() * 1000);
                            message.setSentTime(strategyMessage.getWaitSecond() * 1000);
                            Log.e("<<<<<", "语音消息插入时间: " + (strategyMessage.getWaitSecond() * 1000) + "+++" + strategyMessage.getUserId());

                            // MediaPlayer is used only to read the duration of the downloaded
                            // file; the finally block releases it on both success and failure.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(file.getPath());
                                mediaPlayer.prepare();

                                // getDuration returns milliseconds; if prepare throws, the catch
                                // skips the insert and the row stays unsent.
                                long duration = mediaPlayer.getDuration();
                                // The cast is applied before the division, so this is integer
                                // division: 4500 ms becomes 4 seconds, and anything under 1000 ms
                                // becomes 0.
                                VoiceMessage voice = VoiceMessage.obtain(Uri.parse("file://" + file.getPath()), (int) duration / 1000);
                                message.setContent(voice);

                                insertMessage(context, message, isCurrentMessage, strategyMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                mediaPlayer.release();
                            }
                        }
                    });
                }
            };

            mExecutor.execute(runnable);

        }
    }

    /**
     * Does nothing unless the row's stStatus is 3; every path that succeeds calls markMessageSent,
     * which sets it to 1, so a row is not inserted twice once that update has landed.
     */
    private void insertMessage(final Context context, final Message message, final boolean isCurrentMessage, final StrategyMessage strategyMessage) {

        // 未执行就不要插入
        if(strategyMessage.getStStatus() != 3){
            return;
        }

        // Queued on the executor even when called from it, so the insert runs after any work
        // already waiting there.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Command messages are routed to CommandMessageUtil instead of being stored as
                // ordinary chat messages.
                if (TextUtils.equals(message.getObjectName(), "RC:CmdMsg")) {
                    // Old commands: only the first is replayed as a command, and every later one
                    // is stored as a text notice so that old calls are not acted on again.
                    if (!isCurrentMessage) {
                        // 不是当前的就是老消息
                        if (isOldVideoFirst) {
                            // 老的视频挂断
                            CommandMessageUtil.handleCommandMessage(message, (CommandMessage) message.getContent());
                            markMessageSent(context, strategyMessage);
                            isOldVideoFirst = false;
                        } else {
                            // The notice is an incoming text built from R.string.other_cancelled,
                            // carrying the extra {"extracall":"/video"}, with the original
                            // command's conversation, sender and sent time.
                            try {
                                JSONObject object = new JSONObject();
                                object.put("extracall", "/video");
                                String extra = object.toString();
                                TextMessage textMessage = TextMessage.obtain(context.getString(R.string.other_cancelled));
                                textMessage.setExtra(extra);

                                // The row is marked sent only when this insert succeeds, and an
                                // error leaves it unmarked.
                                RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(), message.getReceivedStatus(), textMessage, message.getSentTime(), new RongIMClient.ResultCallback<Message>() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        markMessageSent(context, strategyMessage);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 是当前消息
                        isOldVideoFirst = true;
                        // A current command also runs at once and is marked sent without waiting
                        // for any callback.
                        CommandMessageUtil.handleCommandMessage(message, (CommandMessage) message.getContent());
                        markMessageSent(context, strategyMessage);
                    }
                    // Every command path counts toward the report total, including the text-notice
                    // path, whose insert may still be pending or may fail.
                    reportMessageCountToServer(context);
                    return;
                }

                // Current messages are offered to SpecialMessageUtil first, and a true result
                // means it has handled the message, so nothing is stored in RongIM.
                if (isCurrentMessage) {
                    // On that path the row is marked sent, the count is reported and the user is
                    // alerted straight away.
                    if (SpecialMessageUtil.handleSpecialMessage(message, 0)) {
                        markMessageSent(context, strategyMessage);
                        Log.e(">>>>", "sendMessageTime:1132 " + message.getSentTime() / 1000);
                        reportMessageCountToServer(context);
                        StrategyMessageNotificationManager.getInstance().vibrate();
                        StrategyMessageNotificationManager.getInstance().sound();
                        return;
                    }
                } else {
                    //不是当前对话窗的消息, 先写到数据库
                    markMessageSent(context, strategyMessage);
                }
                // 普通消息
                RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(), message.getReceivedStatus(), message.getContent(), message.getSentTime(), new RongIMClient.ResultCallback<Message>() {
                    // The stored message is passed to MessageUtil.manageExtra; the row is then
                    // marked sent (again for non-current messages) and the count is reported, but
                    // only on success.
                    @Override
                    public void onSuccess(Message message) {
                        MessageUtil.manageExtra(message);
                        if (isOldMessageFirst) {
                            isOldMessageFirst = false;
                            StrategyMessageNotificationManager.getInstance().vibrate();
                            StrategyMessageNotificationManager.getInstance().sound();
                        }
                        // For a current message that is also the first one since the process
                        // started, vibrate and sound each fire twice.
                        if (isCurrentMessage) {
                            StrategyMessageNotificationManager.getInstance().vibrate();
                            StrategyMessageNotificationManager.getInstance().sound();
                        }
                        markMessageSent(context, strategyMessage);
                        reportMessageCountToServer(context);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e(">>>>>", "onError: " + errorCode.getMessage());
                    }
                });
            }
        };

        // Runs on the executor thread, while the RongIM callbacks above arrive on a thread chosen
        // by RongIM.
        mExecutor.execute(runnable);
    }

    /**
     * Counts the insert and sends the running total to the server at the first message and then at
     * every multiple of the stored interval.
     */
    private void reportMessageCountToServer(Context context) {

        // The incremented value is saved before the check, so the count grows even when nothing is
        // sent.
        final long sendMessageCount = getSendMessageCount(context) + 1;
        setSendMessageCount(context, (int) sendMessageCount);
        long uploadCount = getUpLoadingStrategyCount(context);
        // && binds tighter than ||: with interval 5, totals 1, 5, 10, 15 are reported; with
        // interval 0 only total 1 is, and the guard keeps the modulo away from zero.
        if(sendMessageCount == 1 || uploadCount > 0 && sendMessageCount%uploadCount == 0){
            Log.e("countxxx", "reportMessageCountToServer: "+sendMessageCount);
            // The request is subscribed on the main thread with empty callbacks, so its result and
            // any error are ignored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    DataManager.getApiService().reportSendMessageCount((int) sendMessageCount).subscribe(new Observer<ReportSendMessageCountBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ReportSendMessageCountBean reportSendMessageCountBean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            });
        }
    }

    /**
     * Reports whether a service with exactly this fully qualified class name is in the running
     * list.
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked; newer Android versions return only the
        // caller's own services, and this still covers StrategyService.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(40);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Posted to the main thread, so the service stops after this call returns, not during it.
     */
    public void closeStrategyService(Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, StrategyService.class);
                context.stopService(intent);
            }
        });
    }

    /**
     * From Android 8 the service must be started as a foreground service, and StrategyService then
     * has to call startForeground soon after.
     */
    private void openStrategyService(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, StrategyService.class));
                } else {
                    context.startService(new Intent(context, StrategyService.class));
                }
            }
        });
    }

    /**
     * Parses the downloaded plan, turns each relative waitSecond into an absolute epoch second,
     * saves every row and starts the service if it is not already running.
     */
    public void changeStrategyFileByTime(final Context context, final long activationStrategyTime, final String jsonPath) {
        Runnable runnable = () -> {
            String json = readJsonForFileToString(jsonPath);

            // readJsonForFileToString returns null on any read failure, and isEmpty treats null
            // and "" alike, so a missing file skips the whole load.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                List<StrategyMessage> list = gson.fromJson(json, new TypeToken<List<StrategyMessage>>() {
                }.getType());

                for (int i = 0; i < list.size(); i++) {
                    Log.e("StrategyMessage===", "changeStrategyFileByTime: " + list.get(i).toString());
                    long seconds = list.get(i).getWaitSecond();
                    // The activation time is in milliseconds: with waitSecond 30 and activation
                    // 5000 ms, the stored value becomes 35.
                    list.get(i).setWaitSecond(seconds + (activationStrategyTime / 1000));
                    // The hash is taken after the shift, so the same plan activated at a different
                    // time gets different md5 values, and these become the message UIds in
                    // dealMessage.
                    list.get(i).setMd5(MD5Utils.toMD5(list.get(i).toString()));
                    list.get(i).setDBAList(list.get(i).getAList());
                }
                // saveAll stores the whole list in one call, and the service is started only when
                // it returns true.
                boolean saveStatus = LitePal.saveAll(list);

                if(saveStatus){
                    if(!isServiceWork(context, "com.vallaria.chat.strategy.StrategyService")){
                        openStrategyService(context);
                    }
                }
            }
        };

        mExecutor.execute(runnable);
    }



    /**
     * Writes the JSON followed by a line separator and returns false on any IOException.
     */
    private boolean writeJsonToFile(String json, String fileName) {

        FileWriter fileWriter;
        PrintWriter printWriter;
        try {
            fileWriter = new FileWriter(fileName);
            printWriter = new PrintWriter(fileWriter);
            printWriter.write(json);
            printWriter.println();
            fileWriter.close();
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Concatenates the lines with no separators, which is harmless for JSON; any exception, such
     * as a missing file, returns null.
     */
    public String readJsonForFileToString(String fileName) {
        FileInputStream fileInputStream = null;
        try {
            StringBuilder mResponse = new StringBuilder();
            fileInputStream = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));

            String line;
            // Each line is added without its line ending.
            while ((line = reader.readLine()) != null) {
                mResponse.append(line);
            }
            reader.close();
            return mResponse.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Reads the stored "second" value, defaulting to 0 when nothing has been stored.
     */
    public long getLastMessageTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lastMessageTime", Context.MODE_PRIVATE);
        return sp.getLong("second", 0);
    }

    /**
     * Updates only the stStatus column of the row with this id to 1, which stops insertMessage
     * from handling it again.
     */
    public void markMessageSent(Context context, StrategyMessage strategyMessage) {

        // 修改策略状态为已发送
        ContentValues values = new ContentValues();
        values.put("stStatus", 1);
        LitePal.update(StrategyMessage.class, values, strategyMessage.getId());
    }

    /**
     * Copies the current in-memory id set to preferences with apply(), so a crash after this point
     * still leaves the pending ids to resume.
     */
    public void setQaAtomState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyAtom", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("atom", qaAtomStateSet);
        editor.apply();
    }

    /**
     * Returns null when nothing has been stored yet, which callers treat the same as an empty set.
     */
    public Set<String> getQaAtomState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("strategyAtom", Context.MODE_PRIVATE);
        return sp.getStringSet("atom", null);
    }

    /**
     * Saves one QA plan with times shifted by activationStrategyTime, then releases its id;
     * synchronized, so two QA files are never merged at the same time.
     */
    private synchronized void changeStrategyQAFileByTime(final Context context, final long activationStrategyTime, final String jsonPath, final long qaId) {

        String json = readJsonForFileToString(jsonPath);

        Gson gson = new Gson();
        List<StrategyMessage> list = gson.fromJson(json, new TypeToken<List<StrategyMessage>>() {
        }.getType());
        Log.e("qamessage", "刚下载的qa size: "+list.size());
        for (int i = 0; i < list.size(); i++) {
            long seconds = list.get(i).getWaitSecond();
            // The same seconds-to-absolute shift as in changeStrategyFileByTime; here the caller
            // passes the time the download succeeded.
            list.get(i).setWaitSecond(seconds + (activationStrategyTime / 1000));
            list.get(i).setMd5(MD5Utils.toMD5(list.get(i).toString()));
            list.get(i).setDBAList(list.get(i).getAList());
        }

        // 入库成功
        if (LitePal.saveAll(list)) {
            // The id leaves the set only after its rows are stored, so a failed save keeps it
            // pending for a later getStrategyConfig.
            qaAtomStateSet.remove("" + qaId);
            setQaAtomState(context);
            Log.e("qamessage", "移除原子性之后的set size: "+qaAtomStateSet.size());
            // The service restarts only once every pending QA id has been saved, since
            // clickQAMessage stopped it for the duration.
            if (qaAtomStateSet.size() < 1) {
                if(!isServiceWork(context, "com.vallaria.chat.strategy.StrategyService")){
                    openStrategyService(context);
                }
            }else{
                // When other ids are still pending, clickQAMessage is called only for the first
                // one the iterator returns.
                Iterator<String> iterator = qaAtomStateSet.iterator();
                if(iterator.hasNext()){
                    clickQAMessage(context, Long.parseLong(iterator.next()));
                }
            }
        }


    }

    /**
     * Starts loading one QA plan: it records the id as pending, stops the service, then fetches
     * the plan URL from the server.
     */
    public void clickQAMessage(final Context context, final long qaId) {
        Log.e("qamessage", "clickQAMessage: "+qaId);
        // An id already in the set is treated as a request in progress, which stops duplicate taps
        // from starting a second download.
        if(qaAtomStateSet.contains(""+qaId)){
            return;
        }
        Log.e("qamessage", "qaAtomStateSet0: "+qaAtomStateSet.size());
        qaAtomStateSet.add("" + qaId);
        Log.e("qamessage", "qaAtomStateSet1: "+qaAtomStateSet.size());
        setQaAtomState(context);
        // The service stays stopped until changeStrategyQAFileByTime finds no pending ids.
        closeStrategyService(context);

        // Only code 0 leads to a download; any other code returns without removing the id from the
        // set.
        DataManager.getApiService().getStrategyQAData(qaId).subscribe(new Observer<StrategyQADataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(StrategyQADataBean data) {
                Log.e(">>>>>", "onNext: "+data.toString());

                    Log.e("qamessage", "DataManager: "+data.toString());

                if (data.getCode() == 0) {
                    String jsonPath = data.getData().getStJson();

                    // The current time is passed here, but loadQAStrategyFile's success path takes
                    // its own timestamp when the download finishes.
                    loadQAStrategyFile(context, System.currentTimeMillis(), jsonPath, qaId);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("qamessage", "DataManager: "+e.getMessage());
                // The id leaves the set first, or the retry would take it for a request in flight.
                qaAtomStateSet.remove("" + qaId);
                clickQAMessage(context, qaId);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * isError is true only when retrying after a failed plan download, and it then skips the VIP
     * and day checks to reload straight away.
     */
    public void getStrategyConfig(final Context context, final boolean isError) {

        DataManager.getApiService().getStrategyConfig().subscribe(new Observer<StrategyConfigBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(StrategyConfigBean strategyConfigBean) {
                StrategyConfigBean.DataBean dataBean = strategyConfigBean.getData();
                // The server's stFlag is stored before any branch, so getStrategyFlag reflects the
                // latest response even when nothing else changes.
                setStrategyFlag(context, dataBean.getStFlag());

                // Retry path: when stFlag is 1 it stores the interval, day and stStop and
                // downloads the plan again.
                if(isError){
                    if(dataBean.getStFlag() == 1){
                        setUpLoadingStrategyCount(context, dataBean.getInterval());
                        setDayStrategy(context, dataBean.getDay());
                        setStrategyReleaseTime(context, dataBean.getStStop());
                        loadStrategyFile(context, strategyConfigBean.getData().getStTime(), strategyConfigBean.getData().getStJson());
                    }

                }else{
                    if(dataBean.getStFlag() == 1){

                        // stStop 1 halts the plan for any VIP user, and stStop 2 halts it only
                        // when a VIP user's stamp is above 10.
                        if(dataBean.getStStop() == 1 && UserData.isVip()){
                            return;
                        }
                        if(dataBean.getStStop() == 2 && UserData.isVip() && UserData.getInstance().getStamp() > 10){
                            return;
                        }
                        // 天数变化时重新加载策略
                        if(dataBean.getDay() != getDayStrategy(context)){
                            // A new day reloads the plan only when pullFlag is 0; otherwise the
                            // stored day is kept, so the same check repeats on the next call.
                            if(dataBean.getPullFlag() == 0){
                                setUpLoadingStrategyCount(context, dataBean.getInterval());
                                setDayStrategy(context, dataBean.getDay());
                                setStrategyReleaseTime(context, dataBean.getStStop());
                                loadStrategyFile(context, strategyConfigBean.getData().getStTime(), strategyConfigBean.getData().getStJson());
                            }
                        }else{
                            // With the same day and the service already running, there is nothing
                            // to do.
                            boolean isWork = isServiceWork(context, "com.vallaria.chat.strategy.StrategyService");
                            if(isWork){
                                return;
                            }
                            // Ids left pending from an earlier run are retried before the service
                            // is started; the service is started here only when none remain.
                            Set<String> set = getQaAtomState(context);
                            if(set != null && set.size() > 0){
                                Iterator<String> iterator = set.iterator();
                                while(iterator.hasNext()){
                                    clickQAMessage(context, Long.parseLong(iterator.next()));
                                }
                            }else{
                                // Starts the service without downloading, using the rows already
                                // saved.
                                openStrategyService(context);
                            }
                        }
                    }
                }


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Downloads the main plan to a fixed strategy.json path, so each download replaces the
     * previous file.
     */
    public void loadStrategyFile(final Context context, final long activationStrategyTime, final String jsonPath) {

        final String filePath;
        // Android 10 and later cannot write to the storage root, so the app-specific external dir
        // is used there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // 适配10.0不能访问根目录
            filePath = ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath()+"/strategy.json";
        }else{
            filePath = Environment.getExternalStorageDirectory() + "/strategy.json";
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DownloadUtil.get().download(jsonPath, filePath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.e(">>>>", "onDownloadSuccess: "+file.length());

                        // activationStrategyTime is the server's stTime passed down from
                        // getStrategyConfig, used to anchor every waitSecond in the plan.
                        changeStrategyFileByTime(context, activationStrategyTime, filePath);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.e(">>>>", "onDownloading: "+progress);

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.e(">>>>", "onDownloading: "+e.toString());
                        // A failed download asks the server for the config again with isError
                        // true, which downloads again whenever stFlag is still 1, so failures
                        // repeat until a download succeeds or the flag changes.
                        getStrategyConfig(context, true);
                    }
                });
            }
        };

        mExecutor.execute(runnable);
    }

    /**
     * Like loadStrategyFile but for one QA plan, kept in strategy_qa.json and tied to qaId until
     * its rows are saved.
     */
    public void loadQAStrategyFile(final Context context, final long activationStrategyTime, final String jsonPath, final long qaId) {

        final String filePath;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // 适配10.0不能访问根目录
            filePath = ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath()+"/strategy_qa.json";
        }else{
            filePath = Environment.getExternalStorageDirectory() + "/strategy_qa.json";
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DownloadUtil.get().download(jsonPath, filePath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.e("qamessage", "onDownloadSuccess: "+file.getPath());
                        // The offset is the moment this download succeeded, not the
                        // activationStrategyTime argument.
                        changeStrategyQAFileByTime(context, System.currentTimeMillis(), filePath, qaId);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.e("qamessage", "onDownloading: "+progress);

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.e("qamessage", "onDownloadFailed: "+e.getMessage());
                        // Retries the same download on the executor each time it fails, with no
                        // delay and no limit.
                        loadQAStrategyFile(context, activationStrategyTime, jsonPath, qaId);
                    }
                });
            }
        };

        mExecutor.execute(runnable);
    }

    /**
     * Exposes the shared single-thread executor, so outside tasks queue in the same order as the
     * work here.
     */
    public ExecutorService getExecutor(){
        return mExecutor;
    }

}
