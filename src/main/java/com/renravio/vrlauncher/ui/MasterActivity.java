/*
 * Screen titled VR大师. initView looks up a progress bar, status text, four seek bars, an icon and
 * three grids, and initData is empty, so nothing in this class fills these views or listens to
 * them.
 */
package com.renravio.vrlauncher.ui;

import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;

public class MasterActivity extends TitleBarActivity {

    private ProgressBar progressBar;
    private TextView  statusView;

    private SeekBar operationWaySeekBar;

    private SeekBar accuracySeekBar;

    private SeekBar affluentSeekBar;

    private SeekBar batterySeekBar;

    private SimpleDraweeView iconView;

    private GridView gameGrid;
    private GridView videoGrid;
    private GridView appGrid;


    @Override
    protected int getLayoutId(){
        return R.layout.activity_master;
    }

    @Override
    protected void initView(){
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        statusView = (TextView) findViewById(R.id.status);
        operationWaySeekBar = (SeekBar) findViewById(R.id.operation_way);
        accuracySeekBar = (SeekBar) findViewById(R.id.accuracy);
        affluentSeekBar = (SeekBar) findViewById(R.id.affluent);
        batterySeekBar = (SeekBar) findViewById(R.id.battery);

        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        gameGrid = (GridView) findViewById(R.id.game);
        // The id is spelled vidoe, and this lookup must keep the same spelling as the layout id
        // for findViewById to find it.
        videoGrid = (GridView) findViewById(R.id.vidoe);
        appGrid = (GridView) findViewById(R.id.app);

    }


    @Override
    protected void initData(){

    }

    @Override
    protected String getTitleText() {
        return "VR大师";
    }

}
