/*
 * Stand-in helper shared by the ad network SDK stand-ins under stubs/ (gdt com.qq.e, tt
 * com.bytedance.sdk.openadsdk, ks com.kwad.sdk.api, ssp com.baidu.mobads.sdk.api, noah com.noah.api,
 * smb com.sigmob.windad). The real SDKs are ad services that cannot be had here. A stand-in load
 * answers on the main looper; it fills for a non-empty unit id that does not contain "nofill"; its
 * price (eCPM, in fen) is the number at the end of the unit id, 0 if none; a show adds a plain
 * coloured placeholder naming the network to the container it is given.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class AdNetwork {

    private static final AtomicLong REQUESTS = new AtomicLong();

    /** The win and loss notices an ad object was sent, oldest first. */
    public static final class Notices {
        public final List<Object> wins = new ArrayList<>();
        public final List<Object> losses = new ArrayList<>();
    }

    private AdNetwork() {
    }

    /** Whether a load of this unit id fills. */
    public static boolean fills(String unitId) {
        return unitId != null && !unitId.isEmpty() && !unitId.contains("nofill");
    }

    /** The eCPM in fen: the digits at the end of the unit id, 0 if there are none. */
    public static int price(String unitId) {
        if (unitId == null) {
            return 0;
        }
        int start = unitId.length();
        while (start > 0 && Character.isDigit(unitId.charAt(start - 1))) {
            start--;
        }
        if (start == unitId.length()) {
            return 0;
        }
        try {
            return Integer.parseInt(unitId.substring(start));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** A new request id for one filled ad of the network, e.g. "gdt-3". */
    public static String requestId(String network) {
        return network + "-" + REQUESTS.incrementAndGet();
    }

    /** Runs the answer on the main looper, as the SDKs call their listeners. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A plain coloured view naming the network. */
    public static View placeholder(Context context, String network) {
        TextView view = new TextView(context);
        view.setText(network + " ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour(network));
        return view;
    }

    /** Adds the placeholder to the container. */
    public static View show(ViewGroup container, String network) {
        View view = placeholder(container.getContext(), network);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private static int colour(String network) {
        switch (network) {
            case "gdt":
                return Color.rgb(0x1e, 0x4f, 0xa8);
            case "tt":
                return Color.rgb(0xb7, 0x1c, 0x1c);
            case "ks":
                return Color.rgb(0xc4, 0x5a, 0x00);
            case "ssp":
                return Color.rgb(0x2e, 0x7d, 0x32);
            case "noah":
                return Color.rgb(0x6a, 0x1b, 0x9a);
            default:
                return Color.rgb(0x37, 0x47, 0x4f);
        }
    }
}
