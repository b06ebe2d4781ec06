/*
 * Bottom sheet that shows a success message with a Lottie animation, dismisses itself when the
 * animation ends, and then notifies an optional listener. newInstance puts the message into the
 * arguments, and onCreate reads it back. onCreateView inflates the layout, registers the
 * end-of-animation listener and sets the text in initViews, and only then starts playback.
 * getTheme supplies the sheet style.
 */
package com.cysara.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.cysara.R;
import com.cysara.helper.logs.BLog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SuccessSheetFragment extends BottomSheetDialogFragment {
    private View rootView;
    private Activity activity;
    private TextView messageText;
    private LottieAnimationView successAnimation;
    private String message = "";
    /**
     * Optional and set only through setListener; it is not stored in the arguments, so a sheet
     * recreated by the system has none.
     */
    private DismissListener listener;

    private void initViews() {
        messageText = rootView.findViewById(R.id.msg_txt);
        successAnimation = rootView.findViewById(R.id.success_view);
        successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Close the sheet once the success animation has finished
            @Override
            public void onAnimationEnd(Animator animator) {
                // Returns without doing anything when the activity is gone or the sheet is no
                // longer visible, for example when the user dismissed it before the animation
                // ended.
                if (activity == null || !isVisible()) {
                    return;
                }
                // Any exception from dismiss is swallowed, and in that case the listener is not
                // called.
                try {
                    dismiss();
                    if (listener != null) {
                        listener.onDismissed();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The layout's own text is kept when the message is null or empty.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    private void playAnimation() {
        successAnimation.playAnimation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle b = getArguments();
        if (b != null) {
            // newInstance always puts this key, but its value can still be null when null was
            // passed in.
            message = b.getString("message");
        }
        BLog.e("SuccessSheetFragment", "message - " + message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.success_sheet_fragment, container, false);
        // initViews must run before playAnimation so that the end listener is registered before
        // the animation can finish.
        initViews();
        playAnimation();
        return rootView;
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    public static SuccessSheetFragment newInstance(String message) {
        SuccessSheetFragment postPopUp = new SuccessSheetFragment();
        Bundle b = new Bundle();
        b.putString("message", message);
        postPopUp.setArguments(b);
        return postPopUp;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setListener.
     */
    interface DismissListener {
        void onDismissed();
    }
}
