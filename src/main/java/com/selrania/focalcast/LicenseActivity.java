package com.selrania.focalcast;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * LicenseActivity
 * <p>
 * An activity used for viewing licenses. License texts and the items
 * referring to them are read from the raw license resource.
 *
 */
public class LicenseActivity extends ActionBarActivity {
    /**
     * Contains license text mapped to an identifier.
     */
    private HashMap<String, StringBuilder> licenses;
    /**
     * Container for each license to be added.
     */
    private LinearLayout licenseContainer;

    /**
     * Parse the raw license resource and add each item to the list of licenses.
     */
    private void loadLicenses() {
        // Initialize the reader streams
        InputStream licenseStream = getResources().openRawResource(R.raw.license);
        InputStreamReader licenseSR = new InputStreamReader(licenseStream);
        BufferedReader licenseReader = new BufferedReader(licenseSR);
        String line;
        // On a read error, parsing stops. Items already added stay visible.
        try {
            // Lines that start with no known marker are skipped, including stray "**" or "-*"
            // lines.
            while((line = licenseReader.readLine()) != null) {
                if (line.startsWith("*$")) { // License definition
                    // This drops the two-character marker, so "*$MIT" gives the title "MIT".
                    String title = line.substring(2, line.length());
                    StringBuilder licenseText = new StringBuilder();
                    // The "**" line ends the license text and is consumed without being stored.
                    // End of stream also ends the text.
                    while (((line = licenseReader.readLine()) != null)
                         && (!line.startsWith("**"))) {
                        licenseText.append(line);
                        licenseText.append('\n');
                    }
                    // If a title appears twice, the later text replaces the earlier one for items
                    // that follow.
                    licenses.put(title, licenseText);
                } else if (line.startsWith("^^")) { // Item
                    String itemName = line.substring(2, line.length());
                    StringBuilder itemText = new StringBuilder();
                    // Lines starting with "&&" refer to a previously defined license
                    while (((line = licenseReader.readLine()) != null)
                            && (!line.startsWith("-*"))) {
                        if (line.startsWith("&&")) {
                            String itemTitle = line.substring(2, line.length());
                            // A license must be defined above the item that refers to it. An
                            // unknown title makes get return null, and append then adds the text
                            // "null".
                            itemText.append(licenses.get(itemTitle));
                        } else {
                            itemText.append(line);
                            // Referenced license text already ends with '\n', so only plain lines
                            // get one added here.
                            itemText.append('\n');
                        }
                    }
                    // Add item to the layout
                    findViewById(android.R.id.content);
                    String licenseText = itemText.toString();
                    // Inflate new holder
                    LinearLayout holder =
                            (LinearLayout) getLayoutInflater().inflate(R.layout.license_holder, null);
                    // Set name and text
                    TextView name = (TextView) holder.findViewById(R.id.txt_licensename);
                    name.setText(itemName);
                    TextView body = (TextView) holder.findViewById(R.id.txt_licensebody);
                    body.setText(licenseText);
                    // Add to layout
                    licenseContainer.addView(holder);
                }
            }
        } catch (IOException ignore) {
        } finally {
            try {
                licenseReader.close();
            } catch (IOException ignore) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_license, null);
        setContentView(root);

        licenseContainer = (LinearLayout) root.findViewById(R.id.license_scroll_layout);
        // The map and the container must exist before loadLicenses runs, since it fills both.
        licenses = new HashMap<String, StringBuilder>();
        // Find the toolbar and customize it
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar_actionbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.FocalCastTheme));
        toolbar.setTitle("Licenses");
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new LicenseCloseListener(this));

        // This runs last because it needs licenseContainer and the licenses map set above.
        loadLicenses();
    }
}
