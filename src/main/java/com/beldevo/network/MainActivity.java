/*
 * Launch screen that asks for privacy consent, turns any push payload in the launch intent into
 * JSON, measures the content layout, then starts a setup screen or the main screen and finishes.
 * onCreate inflates the layout and splash and calls checkPrivacyAndStart. That method runs initApp
 * at once or shows a dialog whose confirm button runs it. initApp fills mBundleMessage and
 * mMessageType from the extras and records device and screen data in AppConfig. It then registers
 * view-tree listeners that share layoutDone under layoutLock, so only the first one to fire starts
 * the next activity; putAlarmExtras passes the message along.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.beldevo.feedback.interfaceJNI;
import com.beldevo.network.NVMSAccount.bean.NatPushMsgBean;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.PushTransMessageInfo;
import com.beldevo.push.bean.SystemMessageInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.BindEventMessage;
import unnamed.ColorCompat;
import unnamed.ColorRes;
import unnamed.CutoutHelper;
import unnamed.CutoutManager;
import unnamed.DrawableRes;
import unnamed.EventBus;
import unnamed.IdRes;
import unnamed.JsonUtils;
import unnamed.LayoutRes;
import unnamed.Logger2;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.PreferenceManager;
import unnamed.PrivacyDialog;
import unnamed.PushEventData;
import unnamed.PushMessageParser;
import unnamed.RouterHelper;
import unnamed.StatusBarUtil;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.TimeUtils;
import unnamed.WebUrlProvider;
import unnamed.XmlPushParser;

public class MainActivity extends Activity {
    public AbsoluteLayout absoluteLayout = null;
    /**
     * Set by initApp; when true every listener path opens MainActivity2 and stores the measured
     * layout size as the screen size.
     */
    public boolean needsSetup = false;
    public ImageView loadingView = null;
    /**
     * Bound in setupLoadingImage, which onCreate runs before checkPrivacyAndStart, so initApp can
     * read its ViewTreeObserver.
     */
    public ConstraintLayout contentLayout;

    /**
     * Guards layoutDone, because on newer platforms a global-layout listener and a window-focus
     * listener both try to launch the next screen.
     */
    public final Object layoutLock = new Object();
    /**
     * Set by whichever guarded listener runs first; the other sees true and returns, so only one
     * activity is started and finish runs once.
     */
    public boolean layoutDone = false;

    /**
     * JSON from parsePushMessage, or the raw AlarmData extra; stays "" when the intent carries
     * nothing usable, and is forwarded as AlarmData.
     */
    public String mBundleMessage = "";
    /**
     * Type of the last parsed message, forwarded as AlarmType together with mBundleMessage.
     */
    public String mMessageType = "";


    /**
     * Reads the payload as JSON first and routes on the url prefix. Device events and system
     * messages become PushMessageInfo JSON; bind events are posted on the EventBus and give "". If
     * the JSON has no url, or the url matches none of these prefixes, the same text is parsed as
     * XML. SAX and IO errors from that parse go to the caller.
     */
    public final String parsePushMessage(String data) throws SAXException, IOException {
        NatPushMsgBean natPushMsgBean = JsonUtils.fromJson(data,
                NatPushMsgBean.class);

        // The JSON route needs both a parsed bean and a non-empty url; anything else falls through
        // to the XML parser below.
        if (natPushMsgBean != null && !TextUtils.isEmpty(natPushMsgBean.getUrl())) {
            if (natPushMsgBean.getUrl().startsWith("/device/event")) {
                // A device event without its basic section is dropped and nothing is forwarded.
                if (natPushMsgBean.getBasic() == null) {
                    return "";
                }

                PushEventData.Data eventData = natPushMsgBean.getData();
                if (eventData != null) {
                    // prepare runs on the event data before PushMessageParser reads it.
                    eventData.prepare();
                    PushMessageInfo pushMessageInfo = PushMessageParser.instance.parse(eventData, false);
                    if (pushMessageInfo != null) {
                        // mMessageType is updated as a side effect, so the caller gets the type
                        // without parsing the returned JSON.
                        mMessageType = pushMessageInfo.PushMsgType;
                        return JsonUtils.toJson(pushMessageInfo);
                    }
                }

                return "";
            } else if (natPushMsgBean.getUrl().startsWith("/message/publish") || natPushMsgBean.getUrl().startsWith("/message/bus/publish")) {
                // The same text is deserialized a second time, now as SystemMessageInfo, to reach
                // its dataBean fields.
                SystemMessageInfo systemMessageInfo = JsonUtils.fromJson(data, SystemMessageInfo.class);
                if (systemMessageInfo != null) {
                    PushMessageInfo pushMessageInfo = new PushMessageInfo();
                    pushMessageInfo.MsgID = systemMessageInfo.dataBean.id.toString();
                    pushMessageInfo.PushMsgTime = systemMessageInfo.dataBean.time;
                    // PushMsgTime is parsed as a long number and formatted into a readable start
                    // time.
                    pushMessageInfo.startTime=TimeUtils.formatTime(Long.parseLong(pushMessageInfo.PushMsgTime));
                    pushMessageInfo.PushMsgSubType = "SystemMsg";
                    // System messages always use SystemMsg as both subtype and forwarded message
                    // type.
                    mMessageType = pushMessageInfo.PushMsgSubType;
                    pushMessageInfo.DevName = systemMessageInfo.dataBean.title;
                    pushMessageInfo.PushMsgDes = systemMessageInfo.dataBean.content;

                    return JsonUtils.toJson(pushMessageInfo);
                }
                return "";
            } else if (natPushMsgBean.getUrl().startsWith("/device/bind") || natPushMsgBean.getUrl().startsWith("/device/bind#response")) {
                if (natPushMsgBean.getBasic() == null) {
                    return "";
                }
                BindEventMessage bindEventMessage = new BindEventMessage();
                // The bind result goes to subscribers through the EventBus instead of the return
                // value, so the launch intent forwards no message.
                bindEventMessage.setType(65586);
                bindEventMessage.setCode(natPushMsgBean.getBasic().getCode());
                EventBus.getInstance().post(bindEventMessage);

                return "";
            }
        }

        // XML route. The payload is parsed once to learn the message type, then parsed again into
        // the matching bean.
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        SAXParser parser;
        try {
            parser = parserFactory.newSAXParser();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return "";
        } catch (SAXException e1) {
            e1.printStackTrace();
            return "";
        }

        // The first pass uses this handler only to read messageType.
        XmlPushParser.XmlPushHandler xmlPushHandler = new XmlPushParser.XmlPushHandler();

        // The stream spans the whole byte array from offset 0, so reset later rewinds to the start
        // of the document.
        ByteArrayInputStream input = new ByteArrayInputStream(data.getBytes(), 0, data.getBytes().length);
        parser.parse(input, xmlPushHandler);

        // mMessageType takes the XML type even for types that end up returning "".
        mMessageType = xmlPushHandler.messageType;
        if (xmlPushHandler.messageType.equals("DevAlarm")) {
            PushMessageInfo alarmPushInfo = new PushMessageInfo();
            // Rewinds the stream so PushMessageInfo, which acts as the SAX handler here, reads the
            // full document again.
            input.reset();
            parser.parse(input, alarmPushInfo);

            List<String> uids = new ArrayList<String>();

            // For these alarm subtypes the related-channel list is replaced by the alarm's own
            // channel; for example a motion alarm on ChannelID "3" leaves RelationVideoChannels as
            // ["3"].
            if (alarmPushInfo.PushMsgSubType.equals("motion") || alarmPushInfo.PushMsgSubType.equals("osc") ||
                    alarmPushInfo.PushMsgSubType.equals("avd") || alarmPushInfo.PushMsgSubType.equals("tripwire") ||
                    alarmPushInfo.PushMsgSubType.equals("pea") || alarmPushInfo.PushMsgSubType.equals("san") ||
                    alarmPushInfo.PushMsgSubType.equals("sal") || alarmPushInfo.PushMsgSubType.equals("cdd") ||
                    alarmPushInfo.PushMsgSubType.equals("vfd") || alarmPushInfo.PushMsgSubType.equals("SmartFirePoint") || alarmPushInfo.PushMsgSubType.equals("TemperatureAlarm")) {

                uids.add(alarmPushInfo.ChannelID);
                alarmPushInfo.RelationVideoChannels.clear();
                alarmPushInfo.RelationVideoChannels.addAll(uids);
            }

            Gson gson = new Gson();
            return gson.toJson(alarmPushInfo);
        } else if (xmlPushHandler.messageType.equals("ADMsg")) {
            PushTransMessageInfo admsgTransInfo = new PushTransMessageInfo();
            input.reset();
            parser.parse(input, admsgTransInfo);

            Gson gson = new Gson();
            return gson.toJson(admsgTransInfo);
        }

        // XML types other than DevAlarm and ADMsg forward nothing.
        return "";
    }

    /**
     * The dialog appears when the user has not agreed yet, or when the version-specific preference
     * file has no FirstEnterApp value. For example, versionName "2.1" reads file app_name+"2.1"
     * and key "FirstEnterApp2.1".
     */
    public final void checkPrivacyAndStart() {
        String versionName = getVersionName();
        // Stored before initApp, which builds preference file names from it.
        AppConfig.versionName = versionName;
        SharedPreferences versionPreferences = getSharedPreferences(getResources().getString(StringRes.app_name) + versionName, Activity.MODE_PRIVATE);
        boolean firstEnter = versionPreferences.getString("FirstEnterApp" + versionName, "").isEmpty();

        boolean userAgreed = PreferenceManager.getBoolean("PrivacyAgreement", false);
        boolean needShowPrivacy = !userAgreed || firstEnter;

        if (!needShowPrivacy) {
            initApp();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * Runs after consent, either straight from checkPrivacyAndStart or from the dialog's commit.
     * It prepares the app, takes the message from the intent, fills AppConfig, and installs the
     * listeners that choose and start the next activity.
     */
    public final void initApp() {

        LogUtil.d("MainActivity onCreat() init()");

        // Application setup runs before AppConfig.init and the JNI singleton are touched.
        LaunchApplication.getInstance().appInit();

        AppConfig.launchTime = System.currentTimeMillis();
        AppConfig.init(this);

        interfaceJNI.getInstance();

        // msg_data wins over data. An AlarmData extra, in the format written by putAlarmExtras,
        // replaces both and brings its own AlarmType.
        if (getIntent() != null) {

            Bundle data = getIntent().getExtras();
            if (data != null) {
                try {
                    String msgData = data.getString("msg_data", "");
                    String pushData = data.getString("data", "");
                    LogUtil.d("msgData = " + msgData + ", data = " + pushData);
                    if (!TextUtils.isEmpty(msgData)) {
                        mBundleMessage = parsePushMessage(msgData);
                    } else if (!TextUtils.isEmpty(pushData)) {
                        mBundleMessage = parsePushMessage(pushData);
                    }

                    if (!TextUtils.isEmpty(getIntent().getStringExtra("AlarmData"))) {
                        mBundleMessage = getIntent().getStringExtra("AlarmData");
                        mMessageType = getIntent().getStringExtra("AlarmType");
                        // With AlarmData present, the notification is cancelled and the status bar
                        // collapsed before launch goes on.
                        NotificationHelper.INSTANCE.cancelNotification();

                        NotificationHelper.INSTANCE.collapseStatusBar(this);
                        Logger2.INSTANCE.writeLog("MainActivity-->", " mBundleMessage = " + mBundleMessage);
                    }
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The splash is always forced to portrait. Landscape is set later, only on the route to
        // the main screen.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppConfig.osRelease = Build.VERSION.RELEASE;
        AppConfig.sdkVersion = Build.VERSION.SDK_INT;
        // Android 4.1.0 / 4.1.1 are treated as API level 15
        if (AppConfig.sdkVersion == 16 && AppConfig.osRelease.startsWith("4.1.1") ||
                AppConfig.osRelease.startsWith("4.1.0")) {
            AppConfig.sdkVersion = 15;
        }

        // Same preference file that checkPrivacyAndStart reads, named from app_name plus the
        // version.
        SharedPreferences preferences = getSharedPreferences(getResources().getString(StringRes.app_name) + AppConfig.versionName, Activity.MODE_PRIVATE);
        String firstLogin = preferences.getString("FirstLoginApp1", "");
        AppConfig.screenLevel = AppConfig.getScreenLevel(this);

        // A screen level of 3 or more marks the device as large screen (1), anything lower as 0.
        if (AppConfig.screenLevel >= 3) {
            AppConfig.largeScreen = 1;
        } else {
            AppConfig.largeScreen = 0;
        }

        // Setup is skipped only when FirstLoginApp1 is exactly "false" and both screen dimensions
        // in AppConfig are non-zero; an empty or any other value forces setup.
        if (firstLogin.equals("false") && AppConfig.screenWidth != 0 && AppConfig.screenHeight != 0) {
            needsSetup = false;
        } else {
            needsSetup = true;
        }

        // Subtracted later from the stored screen height on the newer layout path when the saved
        // size matches.
        AppConfig.statusBarHeight = getStatusBarHeight();
        LogUtil.info("-----1-------m_iStatusBarHeight = " + AppConfig.statusBarHeight);

        AppConfig.initActivity(this);
        AppInitializer.getInstance().init(getApplicationContext());
        AppConfig.loadSettings(preferences);

        ViewTreeObserver observer = contentLayout.getViewTreeObserver();
        // When the cutout info arrives, its top inset is saved to preferences; null info leaves
        // the earlier value.
        CutoutManager.getInstance().register(this);
        CutoutManager.getInstance().requestCutout(this, new CutoutHelper.Callback() {
            @Override
            public void onCutoutReady(CutoutHelper.Info info) {
                if (info != null) {
                    PreferenceManager.put("CutoutTop", info.top);
                }
            }
        });
        // Below API 18 the window-focus listener is not available, so this single global-layout
        // listener handles navigation alone.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so later layout passes do not launch the next screen
                    // again.
                    contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Intent intent;
                    // On this path the setup screen gets no alarm extras, and the main screen
                    // opens without checking the saved screen size.
                    if (MainActivity.this.needsSetup) {
                        AppConfig.screenWidth = contentLayout.getWidth();
                        AppConfig.screenHeight = contentLayout.getHeight();
                        intent = new Intent(MainActivity.this, MainActivity2.class);
                        MainActivity.this.startActivity(intent);
                    } else {
                        if (AppConfig.landscape) {
                            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        intent = new Intent(MainActivity.this, MainViewActivity.class);
                        intent = MainActivity.this.putAlarmExtras(intent, MainActivity.this.mMessageType, MainActivity.this.mBundleMessage);
                        MainActivity.this.startActivity(intent);
                    }
                    MainActivity.this.finish();
                }


            });
        } else {
            // From API 18 on, layout and focus listeners race; the first one to hold layoutLock
            // while layoutDone is false does the navigation.
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            synchronized (layoutLock) {
                                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                if (layoutDone) {
                                    return;
                                }
                                layoutDone = true;
                                Intent intent;
                                if (MainActivity.this.needsSetup) {
                                    AppConfig.screenWidth = contentLayout.getWidth();
                                    AppConfig.screenHeight = contentLayout.getHeight();

                                    LogUtil.info("ipccamera MainActivity--firstLogon:" + "width:" + AppConfig.screenWidth + ";height:" + AppConfig.screenHeight);
                                    intent = new Intent(MainActivity.this, MainActivity2.class);
                                    MainActivity.this.startActivity(intent);
                                } else {
                                    // This file is named only by the version name, unlike the
                                    // app_name+version file used for the first-login flag.
                                    SharedPreferences loginAppPreferences = MainActivity.this.getSharedPreferences(AppConfig.versionName, Activity.MODE_PRIVATE);

                                    AppConfig.screenWidth = loginAppPreferences.getInt("screenwidth", 0);
                                    AppConfig.screenHeight = loginAppPreferences.getInt("screenheight", 0);
                                    LogUtil.info("-----mainactivity----GlobalUnit.m_iScreenHeight = " + AppConfig.screenHeight +
                                            ",layout.getWidth() = " + contentLayout.getWidth() +
                                            ",layout.getHeight() = " + contentLayout.getHeight());

                                    // A saved size equal to the measured layout means the main
                                    // screen, with the status bar removed from the height; for
                                    // example a saved 1080x2200 with a 66 px bar leaves 2134. Any
                                    // difference stores the measured size and opens setup with the
                                    // alarm extras.
                                    if (AppConfig.screenWidth == contentLayout.getWidth() && AppConfig.screenHeight == contentLayout.getHeight()) {

                                        if (AppConfig.landscape) {
                                            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                                        }
                                        AppConfig.screenHeight = AppConfig.screenHeight - AppConfig.statusBarHeight;
                                        LogUtil.info("---------------rrrrrrrrrrrrrrrrrrrrr----------" + "GlobalUnit.m_iScreenHeight = " + AppConfig.screenHeight);

                                        intent = new Intent(MainActivity.this, MainViewActivity.class);
                                        intent = MainActivity.this.putAlarmExtras(intent, MainActivity.this.mMessageType, MainActivity.this.mBundleMessage);
                                        MainActivity.this.startActivity(intent);
                                    } else {
                                        AppConfig.screenWidth = contentLayout.getWidth();
                                        AppConfig.screenHeight = contentLayout.getHeight();

                                        intent = new Intent(MainActivity.this, MainActivity2.class);
                                        intent = MainActivity.this.putAlarmExtras(intent, MainActivity.this.mMessageType, MainActivity.this.mBundleMessage);
                                        MainActivity.this.startActivity(intent);
                                    }
                                }
                                MainActivity.this.finish();
                            }
                        }
                    }
            );


            // The focus listener repeats the same choice but compares only the width.
            observer
                    .addOnWindowFocusChangeListener(
                            new ViewTreeObserver.OnWindowFocusChangeListener() {

                                @Override
                                public void onWindowFocusChanged(boolean hasFocus) {
                                    synchronized (layoutLock) {
                                        contentLayout.getViewTreeObserver().removeOnWindowFocusChangeListener(this);

                                        if (layoutDone) {
                                            return;
                                        }
                                        layoutDone = true;
                                        Intent intent;
                                        if (MainActivity.this.needsSetup) {
                                            AppConfig.screenWidth = contentLayout.getWidth();
                                            AppConfig.screenHeight = contentLayout.getHeight();
                                            intent = new Intent(MainActivity.this, MainActivity2.class);

                                            LogUtil.info("screen with:" + AppConfig.screenWidth + ";height:" + AppConfig.screenHeight);
                                            MainActivity.this.startActivity(intent);
                                        } else {
                                            LogUtil.d("vto2.addOnWindowFocusChangeListener");

                                            // The saved width is read from the same version-named
                                            // file; the height is not read on this path.
                                            SharedPreferences firstLoginAppPreferences = MainActivity.this.getSharedPreferences(AppConfig.versionName,
                                                    Activity.MODE_PRIVATE);
                                            AppConfig.screenWidth = firstLoginAppPreferences.getInt("screenwidth", 0);

                                            // A width mismatch stores the measured width and
                                            // height and opens setup. On a match screenHeight
                                            // keeps its earlier AppConfig value with no status-bar
                                            // subtraction, unlike the layout listener.
                                            if (AppConfig.screenWidth != contentLayout.getWidth()) {
                                                AppConfig.screenWidth = contentLayout.getWidth();
                                                AppConfig.screenHeight = contentLayout.getHeight();
                                                intent = new Intent(MainActivity.this, MainActivity2.class);
                                                intent = MainActivity.this.putAlarmExtras(intent, MainActivity.this.mMessageType, MainActivity.this.mBundleMessage);
                                                MainActivity.this.startActivity(intent);
                                            } else {
                                                if (AppConfig.landscape) {
                                                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                                                } else {
                                                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                }

                                                intent = new Intent(MainActivity.this, MainViewActivity.class);
                                                intent = MainActivity.this.putAlarmExtras(intent, MainActivity.this.mMessageType, MainActivity.this.mBundleMessage);
                                                MainActivity.this.startActivity(intent);

                                            }
                                        }
                                        // Both routes finish the splash so it does not stay in the
                                        // back stack.
                                        MainActivity.this.finish();
                                    }
                                }
                            });

        }
    }

    /**
     * The layout must be inflated before setupLoadingImage looks up its views, and contentLayout
     * must be bound before checkPrivacyAndStart can reach initApp.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);

        LaunchApplication.getInstance().appPreInit();
        setupLoadingImage();
        checkPrivacyAndStart();

    }

    /**
     * An image splash sets the drawable as the image over a background color; otherwise the same
     * drawable becomes the view background. AppConfig.landscape picks the landscape version in
     * both cases.
     */
    public final void setupLoadingImage() {
        ImageView iv_loading = findViewById(IdRes.iv_loading);
        ImageView iv_logo = findViewById(IdRes.iv_logo);
        contentLayout = findViewById(IdRes.cl_main_content);
        if (AppConfig.isImageSplash()) {
            if (AppConfig.landscape) {
                iv_loading.setImageDrawable(getDrawable(DrawableRes.sflash_landscape));
            } else {
                iv_loading.setImageDrawable(getDrawable(DrawableRes.sflash));
            }
            iv_loading.setBackgroundColor(ColorCompat.getColor(this, ColorRes.loading_view_bg));
        } else {
            if (AppConfig.landscape) {
                iv_loading.setBackgroundResource(DrawableRes.sflash_landscape);
            } else {
                iv_loading.setBackgroundResource(DrawableRes.sflash);
            }
        }

        // The logo is shown when either a logo or a brand logo is configured, and hidden
        // otherwise.
        if (AppConfig.hasLogo() || AppConfig.hasBrandLogo()) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the privacy page through the router. skipInterceptor is true, so the page can open
     * before the app is initialized.
     */
    public final void openPrivacyStatement() {
        String url = WebUrlProvider.instance.getPrivacyUrl(this);
        String title = getString(StringRes.Privacy_Statement_Title);
        RouterHelper.getInstance()
                .build("/about/TitleWebActivity")
                .withBoolean("skipInterceptor", true)
                .withString("webLoadUrl", url)
                .withString("webTitle", title)
                .withBoolean("needInitAudioReceiver", false)
                .navigation(this);
    }

    /**
     * The service and privacy links both open the same privacy page. Cancel closes the activity
     * without initializing anything. Commit stores both consent flags and then runs initApp, so
     * later launches skip the dialog unless the version-specific first-enter check fires.
     */
    public void showPrivacyDialog() {
        String appName = getString(StringRes.app_name);
        String privacyTitle = getString(StringRes.Privacy_Statement_Title);
        // The tips string is filled with the app name and the privacy title, in that order.
        String serviceAgreementTips = String.format(getString(StringRes.Service_Agreement_Privacy_Statement_Tips), appName, privacyTitle);
        String agreementTitle = String.format(getString(StringRes.Readed_Service_Agreement_Privacy_Statement_Title), privacyTitle);

        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog

                .setTitle(getString(StringRes.Privacy_Statement_Title))
                .setContent(serviceAgreementTips, privacyTitle)
                .setAgreement(agreementTitle, privacyTitle)
                .setCallback(new PrivacyDialog.Callback() {
                    @Override
                    public void onServiceClick() {
                        openPrivacyStatement();
                    }

                    @Override
                    public void onPrivacyClick() {
                        openPrivacyStatement();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onCommit() {
                        PreferenceManager.put("UserExperiencePlan", true);
                        PreferenceManager.put("PrivacyAgreement", true);
                        initApp();
                    }
                })
                .show();
    }

    public int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight();
    }

    /**
     * Returns "" when the package lookup fails; preference names built from it then have no
     * version part.
     */
    public final String getVersionName() {
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Swaps in the back-navigable welcome style when the intent marks a restart; a missing
     * RESTART_KEY extra compares false and keeps the requested theme.
     */
    @Override
    public void setTheme(int resid) {
        if (getIntent() != null && "RESTART".equals(getIntent().getStringExtra("RESTART_KEY"))) {
            super.setTheme(StyleRes.WelcomeStyleWithBack);
        } else {
            super.setTheme(resid);
        }
    }

    /**
     * Adds the extras to the given intent and returns it. The keys match those initApp reads, so a
     * relaunched splash can read the same message again.
     */
    public final Intent putAlarmExtras(Intent intent, String alarmType, String alarmData) {
        intent.putExtra("AlarmType", alarmType);
        intent.putExtra("AlarmData", alarmData);
        return intent;
    }

}
