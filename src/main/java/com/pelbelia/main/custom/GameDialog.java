/*
 * Builds a centred, full-width game picker dialog with four selectable images and a start button.
 * Tapping an image calls initBtn. initBtn records the chosen type code, highlights only that image
 * and builds a URL from the stored uid and a sign from getSign. The start button does nothing but
 * show a toast while no type is chosen. Otherwise it dismisses the dialog and posts a GameActEvent
 * with the type and URL on the default EventBus. The selection is held in the Builder, not in the
 * dialog.
 */
package com.pelbelia.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.GameActEvent;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.Encript;

import org.greenrobot.eventbus.EventBus;

public class GameDialog extends Dialog {
    public GameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 游戏选择
     */
    public static class Builder {
        private Context mContext;

        /**
         * Views of the most recently created dialog, reassigned by create and read by initBtn to
         * reset and highlight their backgrounds.
         */
        ImageView imgv_dfw, imgv_dzp, imgv_hby, imgv_zjd;
        //0:未选择  1:hby  2:dzp  3:zjd  4:dfw
        private int type = 0;
        /**
         * Rebuilt on every selection to match type, and sent together with it when start is
         * tapped.
         */
        private String gameUrl;
        public Builder(Context context) {
            this.mContext = context;
        }

        public GameDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final GameDialog dialog = new GameDialog(mContext, R.style.InfoDialog);
            // The window is centred with no decor padding, as wide as the screen and as tall as
            // its content.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View layout = inflater.inflate(R.layout.dialog_game, null);

            imgv_dzp = layout.findViewById(R.id.imgv_dzp);
            imgv_hby = layout.findViewById(R.id.imgv_hby);
            imgv_zjd = layout.findViewById(R.id.imgv_zjd);
            imgv_dfw = layout.findViewById(R.id.imgv_dfw);

            ImageView imgv_start = layout.findViewById(R.id.imgv_start);

            // One listener serves all four images and maps each view to its type code: dzp 2, hby
            // 1, zjd 3, dfw 4.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == imgv_dzp) {
                        initBtn(2);
                    } else if (v == imgv_hby) {
                        initBtn(1);
                    } else if (v == imgv_zjd) {
                        initBtn(3);
                    }else if (v == imgv_dfw) {
                        initBtn(4);
                    }
                }
            };
            imgv_dzp.setOnClickListener(clickListener);
            imgv_hby.setOnClickListener(clickListener);
            imgv_zjd.setOnClickListener(clickListener);
            imgv_dfw.setOnClickListener(clickListener);
            imgv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While no image has been tapped, type is still 0, so the dialog stays open
                    // and the user is asked to pick a game.
                    if (type == 0) {
                        ToastUtil.show("请选择游戏");
                        return;
                    }
                    dialog.dismiss();
                    EventBus.getDefault().post(new GameActEvent(type, gameUrl));
                }
            });
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            return dialog;
        }

        private void initBtn(int type) {
            this.type = type;
            // Every background is reset to its _1 image first, so only the chosen image ends with
            // its _2 image.
            imgv_dzp.setBackgroundResource(R.mipmap.ic_game_dzp_1);
            imgv_hby.setBackgroundResource(R.mipmap.ic_game_hby_1);
            imgv_zjd.setBackgroundResource(R.mipmap.ic_game_zjd_1);
            imgv_dfw.setBackgroundResource(R.mipmap.ic_game_dfw_1);
            // The stored uid gets a sign parameter appended. For example, uid 42 and sign abc give
            // 42&sign=abc, which the URL then carries after uid=.
            String uid = SpUtil.getInstance().getStringValue("uid");
            String sign=getSign();
            uid = uid+"&sign="+sign;
            switch (this.type) {
                // Type 1 highlights its image but sets gameUrl to an empty string.
                case 1:
                    gameUrl = "";
                    imgv_hby.setBackgroundResource(R.mipmap.ic_game_hby_2);
                    break;
                case 2:

                    // Types 2 to 4 share the game_directory.php path with islogin=1. Type 3 adds
                    // act=zidlist, type 4 adds act=dfwlist, and type 2 adds no act.
                    gameUrl = CommonAppConfig.SHOP_HOST + "/mobile/game_directory.php?islogin=1&uid=" + uid;
                    imgv_dzp.setBackgroundResource(R.mipmap.ic_game_dzp_2);
                    break;
                case 3:
                    gameUrl = CommonAppConfig.SHOP_HOST + "/mobile/game_directory.php?act=zidlist&islogin=1&uid=" + uid;
                    imgv_zjd.setBackgroundResource(R.mipmap.ic_game_zjd_2);
                    break;
                case 4:
                    gameUrl = CommonAppConfig.SHOP_HOST + "/mobile/game_directory.php?act=dfwlist&islogin=1&uid=" + uid;
                    imgv_dfw.setBackgroundResource(R.mipmap.ic_game_dfw_2);
                    break;
            }
        }


        /**
         * 获取加密sign
         */
        public String getSign(){
            // The sign is built only from the stored uid. The uid is concatenated with a fixed
            // suffix and the result is passed to Encript.md5.
            String uid = SpUtil.getInstance().getStringValue("uid");
            String key=uid+"SIGN_SALT_PLACEHOLDER";
            String sign= Encript.md5(key);
            return sign;
        }
    }


}
