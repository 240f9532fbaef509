/*
 * Stand-in for the hosted pay pages of Coda and Doky (the providers' pages, which can't be reached
 * here). It shows the order it was opened for and takes no payment: it answers unpaid, as
 * cancelled, when it closes.
 */
package billing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PayPageActivity extends Activity {

    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_PROVIDER) + " pay page for "
                + getIntent().getStringExtra(EXTRA_ORDER) + ": no payment can be made here");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
