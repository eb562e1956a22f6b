/*
 * Disables a text view and counts down on it once a second on the main thread. When the count
 * reaches zero it restores the view's original text and enables it again.
 */
package garbezo.e_watch.base.util.rx;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Counts a "get code" button down once per second; it stays disabled until the count ends.
 */
public class CountDownHelper {
    public static Subscription startCountDown(TextView textView, int seconds) {
        CharSequence text = textView.getText();
        textView.setEnabled(false);
        // interval emits tick 0 at once, and take keeps ticks 0 through seconds. With seconds 60
        // the view shows "60s" at once, "1s" after 59 s, and its old text after 60 s.
        return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(seconds + 1)
                .subscribe(tick -> {
                    long left = seconds - tick;
                    if (left > 0) {
                        textView.setText(left + "s");
                    } else {
                        textView.setText(text);
                        textView.setEnabled(true);
                    }
                });
    }
}
