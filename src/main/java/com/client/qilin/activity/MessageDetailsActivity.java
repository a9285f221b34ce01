/*
 * Shows one message, passed as JSON in the messagedet intent extra, with its title, time, text and
 * optional picture. Opening it appends the message id to a comma-terminated list of read ids that
 * Futile keeps under readmessageId; this happens before the views are filled, so opening the
 * screen is enough to mark the message read.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.MessageInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Futile;
import com.squareup.picasso.Picasso;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String Tag = "MessageDetailsActivity";
    private String user_id = "";

    private TextView messdet_title;
    private TextView messdet_time;
    private TextView messdet_content;
    private ImageView messdet_picture;

    // 实体
    private MessageInfo messages;
    /**
     * Comma-terminated list of read message ids, for example "3,12,", read once when the screen is
     * created.
     */
    private String readmessageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(MessageDetailsActivity.this).pushActivity(MessageDetailsActivity.this);
        setContentView(R.layout.messagedetails_activity);
        user_id = Futile.getValue(context, "customer_id");
        readmessageId = Futile.getValue(context, "readmessageId");

        String messagedet = getIntent().getStringExtra("messagedet");
        // Parsed with fastjson into MessageInfo; every later step uses the parsed object.
        messages = JSON.parseObject(messagedet, MessageInfo.class);
        // Appends only when the whole id is not already listed (2 is not in "12,"), so repeated
        // opens add no duplicates.
        if (!("," + readmessageId).contains("," + messages.getId() + ",")) {
            // For example, "3,12," with id 7 is saved as "3,12,7,".
            Futile.saveValue(context, "readmessageId", readmessageId + messages.getId() + ",");
        }
        findview();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messdet_back:
                finish();
                break;
            default:
                break;
        }

    }

    private void findview() {
        findViewById(R.id.messdet_back).setOnClickListener(this);
        this.messdet_title = (TextView) findViewById(R.id.messdet_title);
        this.messdet_time = (TextView) findViewById(R.id.messdet_time);
        this.messdet_content = (TextView) findViewById(R.id.messdet_content);
        this.messdet_picture = (ImageView) findViewById(R.id.messdet_picture);

        messdet_title.setText(messages.getTitle());
        messdet_time.setText(messages.getCreated_at());
        messdet_content.setText(messages.getContent());
        // The literal string "null" counts as no picture, as do null and an empty string.
        if (messages.getImg() == null || messages.getImg().equals("") || messages.getImg().equals("null")) {
            messdet_picture.setVisibility(View.GONE);
        } else {
            messdet_picture.setVisibility(View.VISIBLE);
            // Picasso loads the picture asynchronously, showing the default avatar while it loads
            // and if loading fails.
            Picasso.with(context).load(messages.getImg()).placeholder(R.mipmap.avator_default).error(R.mipmap.avator_default).into(messdet_picture);
        }
    }
}
