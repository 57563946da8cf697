/*
 * Shows the About screen, with the installed app version and buttons that open the legal pages,
 * the official site, an in-app mail form or a share chooser. onCreate runs initViews, which
 * inflates the layout and looks up each widget. It then runs initListeners, which depends on those
 * widgets already being found, and finally the empty initDatas. The terms and privacy pages are
 * chosen from the current language on each click, and every web page opens through
 * startWebAcvitity.
 */
package com.raltatec.intalk.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eva.android.widget.ActivityRoot;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.LaguageHelper;

public class AboutActivity extends ActivityRoot
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
        initDatas();
    }

    private Button termsBtn = null;
    private Button privacyBtn = null;
    private Button websiteBtn = null;
    private Button mailBtn = null;
    private Button facebookBtn = null;
    private Button twitterBtn = null;
    private Button tumblrBtn = null;

    private TextView versionView = null;

    private void initViews()
    {
        customeTitleBarResId = R.id.main_about_titleBar;
        setContentView(R.layout.main_about);

        this.termsBtn = (Button)this.findViewById(R.id.main_about_terms_conditions);
        this.privacyBtn = (Button)this.findViewById(R.id.main_about_privacy_policy);
        this.facebookBtn = (Button)this.findViewById(R.id.main_about_facebook);
        this.twitterBtn = (Button)this.findViewById(R.id.main_about_twitter);
        this.tumblrBtn = (Button)this.findViewById(R.id.main_about_tumblr);
        this.websiteBtn = (Button)this.findViewById(R.id.main_about_official_website);
        this.mailBtn = (Button)this.findViewById(R.id.main_about_mail);

        // The version label reads the name and code from LoginActivity and formats them as
        // name(code), so a name of 2.1 with code 21 shows as 2.1(21).
        this.versionView = (TextView)this.findViewById(R.id.main_about_versionView);

        //显示App版本
        versionView.setText(String.format("%s(%d)", LoginActivity.getAPKVersionName(), LoginActivity.getAPKVersionCode()));

        setTitle(R.string.main_about_title);
    }

    private void initListeners()
    {
        // Mail opens SendMailActivity inside the app rather than an external mail client.
        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutActivity.this, SendMailActivity.class);
                startActivity(i);
            }
        });


        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The URL is built on each click, so the current language decides the page. With
                // simplified Chinese active, agreement_cn.html is used; otherwise agreement.html.
                // Both pages sit under /ChatServer/clause/ on HTTP_SERVER_ROOT_URL over http.
                startWebAcvitity(LaguageHelper.isChinese_SimplifiedChinese() ?
                        "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/clause/agreement_cn.html"
                        : "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/clause/agreement.html");
            }
        });
        privacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // This uses the same language switch as the terms button, pointing at the privacy
                // pages instead.
                startWebAcvitity(LaguageHelper.isChinese_SimplifiedChinese() ?
                        "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/clause/privacy_cn.html"
                        : "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/clause/privacy.html");
            }
        });
        websiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startWebAcvitity("http://www.chat-app.example");
            }
        });

        // All three social buttons share one listener that never looks at the clicked view, so
        // each button opens the same chooser with the same text.
        facebookBtn.setOnClickListener(shareOnClickListener);
        twitterBtn.setOnClickListener(shareOnClickListener);
        tumblrBtn.setOnClickListener(shareOnClickListener);

    }

    /**
     * Builds an ACTION_SEND intent carrying plain text and wraps it in a system chooser, so the
     * user picks which app receives it.
     */
    View.OnClickListener shareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_TEXT, "The email subject text");
            it.setType("text/plain");
            startActivity(Intent.createChooser(it, "Choose Share Client"));
        }
    };

    private void initDatas()
    {

    }

    /**
     * Has IntentFactory build the in-app web page intent for the given URL, then starts it.
     */
    private void startWebAcvitity(String tremsConditionUrl) {
        startActivity(IntentFactory.createCommonWebActivityIntent(this, tremsConditionUrl));
    }
}
