package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in support shared by the ad network stand-ins in stubs/ (TT, KS, GDT, Noah, smb and the
 * ADX SDK), which are not part of this project: how a load answers and what an ad shows.
 */
public final class AdLoad {
    /** The answer to one load. */
    public interface Listener<T> {
        void onError(int code, String message);

        void onLoad(T ad);
    }

    public static final int NO_FILL = 20001;

    /** Answers on the main thread: an ad for any non-empty unit id, else a no-fill error. */
    public static <T> void answer(final String unitId, final Listener<T> listener, final Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onError(NO_FILL, "no fill for an empty unit id");
            } else {
                listener.onLoad(ad.get());
            }
        });
    }

    /** Answers as the other answer does, with count ads. */
    public static <T> void answer(String unitId, final int count, Listener<List<T>> listener, final Supplier<T> ad) {
        answer(unitId, listener, () -> {
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(ad.get());
            }
            return ads;
        });
    }

    /** A plain view standing for a creative: its text on a dark background. */
    public static View view(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
