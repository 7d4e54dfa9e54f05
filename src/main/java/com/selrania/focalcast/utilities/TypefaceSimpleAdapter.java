/*
 * Builds list rows like SimpleAdapter, but sets a thin Roboto typeface on the first target view
 * and tags each row with its "title" value. getView reuses or inflates the row, then copies each
 * from key into the matching to view. A ViewBinder gets the first chance to bind a view. Otherwise
 * Checkable views take Booleans, TextViews take text, and ImageViews take a resource id, a Bitmap
 * or a string. Any other view type throws IllegalStateException.
 */
package com.selrania.focalcast.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TypefaceSimpleAdapter extends SimpleAdapter
{

    int layoutId;
    List<HashMap<String, Object>> data;
    /**
     * from and to are parallel arrays: the value under from[i] goes into the view whose id is
     * to[i], so from must be at least as long as to.
     */
    String from[];
    int to[];
    Context context;
    LayoutInflater inflater;

    // create a custom view builder
    public TypefaceSimpleAdapter(Context context,
                                 List<HashMap<String, Object>> data, // data
                                 int id, // custom layout file
                                 String[] from, // column names
                                 int[] to) // layout fields into which to output
    {
        super(context, data, id, from, to);

        layoutId = id;
        this.data = data;
        this.from = from;
        this.to = to;
        this.context = context;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {

        //logic for inflater
        // setting view
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = convertView;

        if(v1 == null) v1 = inflater.inflate(layoutId, parent, false);

        // The typeface is loaded from assets on every getView call.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_thin.ttf");

        // setting the title in TextView
        TextView title = (TextView)v1.findViewById(to[0]);
        title.setTypeface(myTypeface);

        // The row is tagged with its "title" value; a row with no map gets no tag.
        v1.setTag(data.get(position) == null ? null : data.get(position).get("title"));

        // A null row map skips binding, leaving the row with only the typeface and a null tag.
        Map<String, ?> dataSet = data.get(position);
        if (dataSet == null) {
            return v1;
        }

        final ViewBinder binder = getViewBinder();
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            final View view = v1.findViewById(to[i]);
            if (view != null) {
                final Object data = dataSet.get(from[i]);
                // A missing value binds as an empty string.
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    // A binder that returns true has handled the view itself, so the default
                    // binding below is skipped.
                    bound = binder.setViewValue(view, data, text);
                }

                if (!bound) {
                    // Checkable is tested before TextView, so a checkable text view such as a
                    // CheckBox is checked from a Boolean and otherwise receives the text.
                    if (view instanceof Checkable) {
                        if (data instanceof Boolean) {
                            ((Checkable) view).setChecked((Boolean) data);
                        } else if (view instanceof TextView) {
                            setViewText((TextView) view, text);
                        } else {
                            throw new IllegalStateException(view.getClass().getName() + " should be bound to a Boolean, not a " +
                                    (data == null ? "<unknown type>" : data.getClass()));
                        }
                    } else if (view instanceof TextView) {
                        setViewText((TextView) view, text);
                    } else if (view instanceof ImageView) {
                        // An Integer is taken as an image resource id; any value that is neither
                        // an Integer nor a Bitmap goes through the string overload.
                        if (data instanceof Integer) {
                            setViewImage((ImageView) view, (Integer) data);
                        } else if (data instanceof Bitmap) {
                            ((ImageView)view).setImageBitmap((Bitmap) data);
                        } else {
                            setViewImage((ImageView) view, text);
                        }
                    } else {
                        throw new IllegalStateException(view.getClass().getName() + " is not a " + " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
        // return the view
        return v1;
    }
}
