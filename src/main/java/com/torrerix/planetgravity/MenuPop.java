/*
 * Builds a full-width popup from a layout resource with two buttons: the first opens a help
 * dialog, the second an about dialog, and either press then closes the popup. The constructor
 * stores the resource id, context and inflater before calling init, and init needs all three to be
 * set. While the popup is showing, the menu key also dismisses it.
 */
package com.torrerix.planetgravity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class MenuPop extends PopupWindow
{

    private Context mContext;
    private LayoutInflater inflater;
    private View popView;

    /**
     * Layout inflated by init; it must contain views with ids menu_btn1 and menu_btn2, or
     * findViewById returns null and setting the listeners fails.
     */
    private int resId;

    public MenuPop(int resId, Context context) {
        super(context);
        this.resId = resId;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called last because init reads resId and inflater, which are assigned above.
        init();
    }

    public void init() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the next
        // line sets them explicitly.
        popView = inflater.inflate(resId, null);
        popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(popView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点back该窗口才会消失
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置此参数可以获得焦点，否则无法点击
        setFocusable(true);

        // Lookups go through popView, so they only work after the layout has been inflated above.
        Button btn1 = popView.findViewById(R.id.menu_btn1);
        Button btn2 = popView.findViewById(R.id.menu_btn2);

        btn1.setOnClickListener(new ButtonListener());
        btn2.setOnClickListener(new ButtonListener());

        // Lets the content view take focus so the key listener below receives key events.
        popView.setFocusableInTouchMode(true);

        // the menu key closes the popup while it is showing
        popView.setOnKeyListener(new View.OnKeyListener() {
            

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean isKeyDown = false;
                if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
                    dismiss();
                    isKeyDown = true;
                }

                // Returns false for every other key, and for the menu key when the popup is
                // hidden, leaving those keys to default handling.
                return isKeyDown;
            }
        });
    }
    
    /**
     * Each button gets its own instance; it branches on the clicked view's id.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.menu_btn1:{
                String message = "点击游戏下方的方向键以及跳跃键控制主角移动，躲避导弹的道具的威胁，通过跳跃到不同星球上，最终进入到宇宙飞船中！";
                
                // The OK listener is empty; AlertDialog closes itself when one of its buttons is
                // pressed.
                new AlertDialog.Builder(mContext).setTitle("游戏帮助").setMessage(
                        message).setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
                break;
            case R.id.menu_btn2:{
                String message = "\t\t《星球引力》是一款极具创意的动作冒险类休闲益智游戏，玩家需要在浩瀚的宇宙空间中穿梭，收集物资，找到自己的飞船，并顺利穿越虫洞到达下一个星球。重力模拟环境，流畅的操作手感，简单的操作方式，精美的画面，带给玩家一个全新的游戏体验。\n"
                        +"\t\t示例工作室 000-00000000\n" +
                        "\t\t电信免责声明：爱游戏平台只为获得国家相关部门许可、具有良好资质的游戏商提供良好的广告展示及推广平台。游戏最终运营均由原游戏开发商提供。入驻平台游戏都经过精挑细选，符合国家相关部门规定。游戏开发商拥有网站所属游戏内容的所有管理运行权和知识产权，任何用户未经许可不得擅自阻断、重制、改动或其他任何形式修改游戏内容。";
                
                new AlertDialog.Builder(mContext).setTitle("关于").setMessage(
                        message).setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
                break;

            default:
                break;
            }
            // Runs after every branch, including the default, so the popup closes whichever button
            // was pressed; the dialog was built from mContext and stays on screen.
            if (isShowing()) {
                dismiss();
            }
            
        }
        
    }

}
