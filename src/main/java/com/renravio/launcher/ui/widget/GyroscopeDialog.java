/*
 * A dialog that loads its own layout and wires a checkbox and two text buttons, each to a listener
 * that is given this dialog. The Callback interface hands the dialog back through onResult.
 */
package com.renravio.launcher.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.renravio.launcher.R;

public class GyroscopeDialog extends Dialog{
    private TextView downloadButton;
    private TextView leaveButton;
    CheckedTextView checkBox;
    Callback callback;
    public interface Callback{
        void onResult(GyroscopeDialog gyroscopeDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls, or those lookups find nothing.
        // onCreate runs when the dialog is first shown.
        setContentView(R.layout.gyroscope_dialog);
        checkBox = (CheckedTextView) findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new CheckboxClickListener(this));
        downloadButton = (TextView) findViewById(R.id.download);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        leaveButton = (TextView) findViewById(R.id.leave);
        leaveButton.setOnClickListener(new LeaveClickListener(this));
    }

    /**
     * Protected, so instances can only be created from this package or from subclasses.
     */
    protected GyroscopeDialog(Context context) {
        super(context);
    }
}
