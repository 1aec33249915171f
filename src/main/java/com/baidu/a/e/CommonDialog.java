/*
 * Builds the two-button dialog that the permission flow uses. The Builder collects texts,
 * listeners and look options. build inflates the layout, fills the title, message and buttons, and
 * wraps each button in PositiveClickListener or NegativeClickListener so the dialog dismisses
 * after the caller's listener runs. It then sets cancelability, optional text scaling, window size
 * and position, and the dark colours when requested. The listener fields are package-visible
 * because those wrappers read them from the builder at click time, not at build time.
 */
package com.baidu.a.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.passbqt.R;

public class CommonDialog extends Dialog {

    /**
     * themeResId is the style applied to the dialog window; build passes
     * pass_base_ui_common_dialog_style.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builder for CommonDialog. Setters return this so calls chain, and build() builds the
     * dialog.
     */
    public static class Builder {
        private String title;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private Context context;
        /**
         * Off unless setDarkTheme(true) is called.
         */
        private boolean darkTheme;
        /**
         * Zero keeps the layout's own gravity; only positive values are applied.
         */
        private int gravity;
        /**
         * Not cancelable by default, so neither back presses nor outside touches close the dialog.
         */
        private boolean cancelable = false;
        /**
         * Percentage of the layout's text sizes, where 100 means no scaling.
         */
        private int textSizePercent = 100;

        /**
         * Read by PositiveClickListener when the button is clicked. All dialogs built from one
         * builder share this value.
         */
        View.OnClickListener positiveListener;

        /**
         * Read by NegativeClickListener when the button is clicked, and shared the same way.
         */
        View.OnClickListener negativeListener;


        public Builder(Context context) {
            // The same context inflates the layout and creates the dialog. When it is an activity,
            // it also supplies the display width.
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDarkTheme(boolean dark) {
            this.darkTheme = dark;
            return this;
        }

        /**
         * Stores the text and the listener as a pair; calling this again replaces both.
         */
        public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Applies to all four text views. For example, 150 turns 14px into 21px.
         */
        public Builder setTextSizePercent(int percent) {
            this.textSizePercent = percent;
            return this;
        }

        /**
         * Each call inflates a fresh layout and dialog, so one builder can build several dialogs.
         */
        public CommonDialog build() {
            // Inflating with a null parent drops the root view's own layout attributes.
            View layout = LayoutInflater.from(context).inflate(R.layout.pass_sdk_base_ui_common_dialog, null);
            final CommonDialog dialog = new CommonDialog(context, R.style.pass_base_ui_common_dialog_style);
            TextView textTitle = layout.findViewById(R.id.pass_base_ui_dialog_title);
            TextView textContent = layout.findViewById(R.id.pass_base_ui_dialog_content);

            View horizontalSplitLine = layout.findViewById(R.id.pass_base_ui_dialog_horizontal_split_line);

            TextView textNegativeBtn = layout.findViewById(R.id.negative_btn);
            TextView textPositiveBtn = layout.findViewById(R.id.positive_btn);
            View verticalSplitLine = layout.findViewById(R.id.pass_base_ui_dialog_vertical_split_line);

            // A null title leaves the title view empty.
            textTitle.setText(this.title);
            // A null or empty message shows as empty text.
            textContent.setText(TextUtils.isEmpty(message) ? "" : message);
            // Makes links inside a spanned message clickable, and the transparent highlight hides
            // the press flash.
            textContent.setMovementMethod(LinkMovementMethod.getInstance());
            textContent.setHighlightColor(Color.TRANSPARENT);
            if(gravity > 0){
                textContent.setGravity(gravity);
            }
            textNegativeBtn.setText(this.negativeText);
            // The wrappers get the builder rather than the listener, so the listener in effect is
            // whichever one the builder holds when the button is clicked.
            textNegativeBtn.setOnClickListener(new NegativeClickListener(this, dialog));

            textPositiveBtn.setText(this.positiveText);
            textPositiveBtn.setOnClickListener(new PositiveClickListener(this, dialog));

            dialog.setContentView(layout);
            // Both calls take the same flag, so back presses and outside touches are allowed or
            // blocked together.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Scaling multiplies the current pixel size, so applying it twice to one view would
            // compound.
            if(textSizePercent != 100){
                scaleTextSize(textTitle, textSizePercent);
                scaleTextSize(textContent, textSizePercent);
                scaleTextSize(textNegativeBtn, textSizePercent);
                scaleTextSize(textPositiveBtn, textSizePercent);
            }

            // Centred window that fills the width and wraps its height around the content.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // These are the window's own attributes, edited and then written back with
            // setAttributes so the changes take effect.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 30;
            lp.y = 30;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);


            // Dark theme only overrides colours and the background; the light look comes from the
            // layout itself.
            if (darkTheme) {
                layout.findViewById(R.id.pass_base_ui_dialog_root_view)
                        .setBackgroundResource(R.drawable.pass_base_ui_common_dialog_dark_bg);
                textTitle
                        .setTextColor(context.getResources().getColor(R.color.pass_base_ui_dialog_title_dark_text_color));
                textContent
                        .setTextColor(context.getResources().getColor(R.color.pass_base_ui_dialog_content_text_dark_color));

                horizontalSplitLine
                        .setBackgroundColor(context.getResources().getColor(R.color.pass_base_ui_dialog_split_line_dark_color));

                textNegativeBtn
                        .setTextColor(context.getResources().getColor(R.color.pass_base_ui_dialog_negative_btn_text_dark_color));
                textPositiveBtn
                        .setTextColor(context.getResources().getColor(R.color.pass_base_ui_dialog_positive_btn_text_dark_color));
                verticalSplitLine
                        .setBackgroundColor(context.getResources().getColor(R.color.pass_base_ui_dialog_split_line_dark_color));
            }

            //设置背景宽度
            if (context instanceof Activity) {
                // Only an activity context is asked for its display width; for any other context
                // the width stays MATCH_PARENT from above.
                Display d = ((Activity) context).getWindowManager()
                        .getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                lp.width = d.getWidth();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(p);
            }
            return dialog;
        }
    }

    /**
     * Null views are skipped.
     */
    private static void scaleTextSize(TextView textView, int percent){
        if(textView != null){
            // Example: 40px at 75 percent gives 30px. The size is already in pixels, so the PX
            // unit avoids a second density scaling.
            float size = textView.getTextSize() * percent / 100F;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

}
