/*
 * Shows a game web page: on creation it inflates the layout, finds its container and has AgentWeb
 * build a full-size web view inside it that loads the URL from getGameUrl.
 */
package com.pellatia.app.cleaner;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

public class WebGameActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate after setContentView, so it is null before then.
     */
    public FrameLayout webContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game);
        webContainer = findViewById(R.id.web_gamebg);
        // Every builder setting is applied before go, so each option is in place when the page
        // starts loading.
        AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//支持自定义主页面加载失败的页面
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(getGameUrl());		//WebView载入该url地址的页面并显示
    }

    public String getGameUrl() {
        return "https://www.game-portal.example/newGame/index.html?gameChannelId=1497";
    }
}
