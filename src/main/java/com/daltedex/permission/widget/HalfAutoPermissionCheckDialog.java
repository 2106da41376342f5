package com.daltedex.permission.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.permission.R;

/**
 * Two-button dialog of the permission guide, with a close button. By default it asks whether the
 * permission named by the title (and shown by the logo text) is on; with
 * "key_is_use_finish_check_layout" it asks whether to quit with permissions left, where the
 * title, description and button texts of the bundle replace the bundled ones when given.
 */
public class HalfAutoPermissionCheckDialog extends DialogFragment {

    /**
     * Must be set before any button is clicked; the click handlers call it with no null check.
     */
    private DialogEventListener mListener;

    public void setDialogEventListener(DialogEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme. The window title is dropped because the layout
        // has a title view of its own.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.half_auto_permission_check_dialog, container, false);
        // The arguments are required: without them the next line throws.
        Bundle args = getArguments();
        boolean isFinishCheck = args.getBoolean("key_is_use_finish_check_layout", false);

        TextView title = (TextView) view.findViewById(R.id.half_auto_dialog_title);
        TextView logo = (TextView) view.findViewById(R.id.half_auto_dialog_logo);
        TextView desc = (TextView) view.findViewById(R.id.half_auto_dialog_desc);
        TextView left = (TextView) view.findViewById(R.id.half_auto_dialog_left);
        TextView right = (TextView) view.findViewById(R.id.half_auto_dialog_right);
        // In finish mode, a missing or empty text falls back to the bundled string. In check mode,
        // the title and logo are shown as given, and null shows nothing.
        if (isFinishCheck) {
            logo.setVisibility(View.GONE);
            setText(title, args.getString("key_title_text"), R.string.half_auto_dialog_finish_title);
            setText(desc, args.getString("key_desc_text"), R.string.half_auto_dialog_finish_desc);
            setText(left, args.getString("button_text_left"), R.string.half_auto_dialog_finish_left);
            setText(right, args.getString("button_text_right"), R.string.half_auto_dialog_finish_right);
        } else {
            title.setText(args.getString("key_title_text"));
            logo.setText(args.getString("key_logo_icon"));
            desc.setText(R.string.half_auto_dialog_check_desc);
            left.setText(R.string.half_auto_dialog_check_left);
            right.setText(R.string.half_auto_dialog_check_right);
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No button dismisses the dialog here. That is left to the listener, which
                // receives the dialog.
                mListener.onLeftButtonClick(HalfAutoPermissionCheckDialog.this);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRightButtonClick(HalfAutoPermissionCheckDialog.this);
            }
        });
        view.findViewById(R.id.half_auto_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCloseButtonClick(HalfAutoPermissionCheckDialog.this);
            }
        });
        return view;
    }

    /**
     * Null and zero-length text both take the bundled default.
     */
    private static void setText(TextView view, String text, int defaultResId) {
        if (TextUtils.isEmpty(text)) {
            view.setText(defaultResId);
        } else {
            view.setText(text);
        }
    }

    /**
     * Called on the main thread, from the click listeners.
     */
    public interface DialogEventListener {
        void onLeftButtonClick(DialogFragment dialog);

        void onRightButtonClick(DialogFragment dialog);

        void onCloseButtonClick(DialogFragment dialog);
    }
}
