/*
 * Report screen opened from other screens with the extras JUBAO_OBJ (the reported id), JUBAO_TYPE
 * (a ContentType value) and JUBAO_MSG (prompt text). It shows the prompt, fills the adapter with
 * options fetched by loadData, and sends the adapter's submit back through the executor with the
 * stored object and type. A successful result closes the screen.
 */
package com.velnetro.iur.app.presenter.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.JubaoContract;
import com.velnetro.iur.app.executer.JubaoWorker;
import com.velnetro.iur.app.presenter.adapter.JubaoAdapter;

import java.util.List;

public class JubaoActivity extends BaseActivity<JubaoContract.JubaoExecuter> implements JubaoContract.JubaoPresenter, JubaoAdapter.Listener{

    private static final String TAG = "LoginActivity";

    private JubaoAdapter jubaoAdapter;

    private long jubaoObj = -1;

    private int jubaoType = -1;

    private String jubaoMsg = "";

    @Override
    public JubaoContract.JubaoExecuter initExecutor() {
        return new JubaoWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_jubao);
        jubaoAdapter = new JubaoAdapter(this, this);
        jubaoObj = getIntent().getLongExtra("JUBAO_OBJ",-1);
        jubaoType = getIntent().getIntExtra("JUBAO_TYPE", -1);
        jubaoMsg = getIntent().getStringExtra("JUBAO_MSG");
        // A missing object id or type closes the screen. JUBAO_MSG is not checked and may be null.
        if(jubaoObj == -1 || jubaoType == -1)
            finish();
    }

    @Override
    protected void initView() {
        setTitle("举报");
        RecyclerView recyclerView = findViewById(R.id.rview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(jubaoAdapter);
        ((TextView)findViewById(R.id.tv_msg)).setText(jubaoMsg);
    }

    @Override
    protected void loadData() {
         executor.loadJubaoitem();
    }

    @Override
    public void loadJubaoitemResult(String msg, List<String> items) {
        // A null list means the fetch failed. An empty list is passed to the adapter as is.
        if(items == null){
            showTip(msg);
        }else {
            jubaoAdapter.addItems(items);
        }
    }

    @Override
    public void jubaoResult(boolean res, String msg) {
        if(!res){
            showTip(msg);
        }else {
            showTip("举报成功");
            finish();
        }
    }

    @Override
    public void submit(String msg) {
        executor.submit(jubaoObj, jubaoType, msg);
    }
}
