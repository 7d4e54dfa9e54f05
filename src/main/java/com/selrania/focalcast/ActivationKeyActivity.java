package com.selrania.focalcast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class ActivationKeyActivity extends Activity {
    private ImageView imageView;
    EditText emailEditText, keyEditText;
    Context context;
    private Button submitButton, backButton;
    View.OnClickListener submitListener = new ActivationKeyClickListener(this);
    View.OnClickListener backListener = new FinishOnClickListener(this);

    /**
     * Compute the CRC32 (Cyclic Redundancy Check) of a string
     * and return the value as a sequence of hex digits
     *
     * @param input The String to compute the CRC32 from
     * @return A string containing the computed CRC32
     */
    public static String computeCrc32Hex(String input) {
        Checksum checksum = new CRC32();
        byte[] bytes = input.getBytes();
        checksum.update(bytes, 0, bytes.length);
        return Long.toHexString(checksum.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInsanceState) {
        super.onCreate(savedInsanceState);
        context = this;
        setContentView(R.layout.activation_layout);
        imageView = (ImageView) findViewById(R.id.imageview);
        // On IOException the image view is simply left empty.
        InputStream ims = null;
        try {
            ims = getAssets().open("images/1.jpg");
            Drawable d = Drawable.createFromStream(ims, null);
            imageView.setImageDrawable(d);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        keyEditText = (EditText) findViewById(R.id.key_edit_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        // Listeners are built at field initialisation, before onCreate, and receive this activity.
        submitButton.setOnClickListener(submitListener);
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(backListener);
    }
}
