/*
 * Renders one palette as a card with a title, six colour swatches with their colour strings and a
 * date range. newInstance packs the ten string values into the argument bundle, onCreate copies
 * them back into fields, and onCreateView binds them to the views. It paints each swatch and
 * switches the label to a dark text colour for light swatches. Clicks on the card or its view
 * button pass through onPaletteClicked to the host activity. onAttach requires that activity to
 * implement OnPaletteFragmentInteractionListener, and onDetach releases it.
 */
package com.rennorex.palette30.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rennorex.palette30.R;

public class PaletteFragment extends Fragment {

    // Cut-off color for font: colors above it are light enough to need dark text.
    private final static int OFFSET_COLOR = -100000;

    /**
     * Bundle keys, which newInstance and onCreate must share so each value comes back under the
     * name it was stored with.
     */
    private final static String EXTRA_KEY = "key";
    private final static String EXTRA_TITLE = "title";
    private final static String EXTRA_COLOR1 = "color1";
    private final static String EXTRA_COLOR2 = "color2";
    private final static String EXTRA_COLOR3 = "color3";
    private final static String EXTRA_COLOR4 = "color4";
    private final static String EXTRA_COLOR5 = "color5";
    private final static String EXTRA_COLOR6 = "color6";
    private final static String EXTRA_DATE_START = "dateStart";
    private final static String EXTRA_DATE_END = "dateEnd";

    private String key;
    private String title;
    private String color1;
    private String color2;
    private String color3;
    private String color4;
    private String color5;
    private String color6;
    private String dateStart;
    private String dateEnd;

    private OnPaletteFragmentInteractionListener onPaletteFragmentInteractionListener;

    public PaletteFragment() {
        // Required empty public constructor
    }

    /**
     * Values travel in the arguments bundle because the system recreates fragments through the
     * empty constructor and restores only the arguments.
     */
    public static PaletteFragment newInstance(String key, String title, String color1, String color2,
                                              String color3, String color4, String color5, String color6,
                                              String dateStart, String dateEnd) {

        Bundle args = new Bundle();
        args.putString(EXTRA_KEY, key);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_COLOR1, color1);
        args.putString(EXTRA_COLOR2, color2);
        args.putString(EXTRA_COLOR3, color3);
        args.putString(EXTRA_COLOR4, color4);
        args.putString(EXTRA_COLOR5, color5);
        args.putString(EXTRA_COLOR6, color6);
        args.putString(EXTRA_DATE_START, dateStart);
        args.putString(EXTRA_DATE_END, dateEnd);

        PaletteFragment fragment = new PaletteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires a fragment created through newInstance, since every field is read from the
        // arguments bundle.
        key = getArguments().getString(EXTRA_KEY);
        title = getArguments().getString(EXTRA_TITLE);
        color1 = getArguments().getString(EXTRA_COLOR1);
        color2 = getArguments().getString(EXTRA_COLOR2);
        color3 = getArguments().getString(EXTRA_COLOR3);
        color4 = getArguments().getString(EXTRA_COLOR4);
        color5 = getArguments().getString(EXTRA_COLOR5);
        color6 = getArguments().getString(EXTRA_COLOR6);
        dateStart = getArguments().getString(EXTRA_DATE_START);
        dateEnd = getArguments().getString(EXTRA_DATE_END);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_palette, container, false);

        View paletteCardView = view.findViewById(R.id.palette_cardview);

        TextView titleTextView = (TextView) view.findViewById(R.id.palette_title);
        TextView color1TextView = (TextView) view.findViewById(R.id.color1_textview);
        TextView color2TextView = (TextView) view.findViewById(R.id.color2_textview);
        TextView color3TextView = (TextView) view.findViewById(R.id.color3_textview);
        TextView color4TextView = (TextView) view.findViewById(R.id.color4_textview);
        TextView color5TextView = (TextView) view.findViewById(R.id.color5_textview);
        TextView color6TextView = (TextView) view.findViewById(R.id.color6_textview);
        TextView dateStartView = (TextView) view.findViewById(R.id.date_start_view);
        TextView dateEndView = (TextView) view.findViewById(R.id.date_end_view);

        View color1View = view.findViewById(R.id.color1_view);
        View color2View = view.findViewById(R.id.color2_view);
        View color3View = view.findViewById(R.id.color3_view);
        View color4View = view.findViewById(R.id.color4_view);
        View color5View = view.findViewById(R.id.color5_view);
        View color6View = view.findViewById(R.id.color6_view);

        Button viewButton = (Button) view.findViewById(R.id.view_button);

        // Texts
        titleTextView.setText(title);

        // The colour strings are shown as text exactly as given, and are also parsed below.
        color1TextView.setText(color1);
        color2TextView.setText(color2);
        color3TextView.setText(color3);
        color4TextView.setText(color4);
        color5TextView.setText(color5);
        color6TextView.setText(color6);

        dateStartView.setText(dateStart);
        dateEndView.setText(dateEnd);

        // Each colour string must be a form Color.parseColor accepts, such as "#RRGGBB"; anything
        // else throws IllegalArgumentException. Only swatches above the cut-off get the dark label
        // colour, and the others keep the layout's label colour.
        if (Color.parseColor(color1) > OFFSET_COLOR) color1TextView.setTextColor(Color.parseColor("#14161B"));
        color1View.setBackgroundColor(Color.parseColor(color1));

        if (Color.parseColor(color2) > OFFSET_COLOR) color2TextView.setTextColor(Color.parseColor("#14161B"));
        color2View.setBackgroundColor(Color.parseColor(color2));

        if (Color.parseColor(color3) > OFFSET_COLOR) color3TextView.setTextColor(Color.parseColor("#14161B"));
        color3View.setBackgroundColor(Color.parseColor(color3));

        if (Color.parseColor(color4) > OFFSET_COLOR) color4TextView.setTextColor(Color.parseColor("#14161B"));
        color4View.setBackgroundColor(Color.parseColor(color4));

        if (Color.parseColor(color5) > OFFSET_COLOR) color5TextView.setTextColor(Color.parseColor("#14161B"));
        color5View.setBackgroundColor(Color.parseColor(color5));

        if (Color.parseColor(color6) > OFFSET_COLOR) color6TextView.setTextColor(Color.parseColor("#14161B"));
        color6View.setBackgroundColor(Color.parseColor(color6));

        // The card and the view button trigger the same action with this palette's key.
        paletteCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onPaletteClicked(key);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onPaletteClicked(key);
            }
        });

        return view;
    }

    /**
     * This interface must be implemented by parent activities.
     */
    public interface OnPaletteFragmentInteractionListener {

        /**
         * Receives the key this fragment received as its "key" argument.
         */
        void onPaletteClicked(String paletteKey);
    }

    /**
     * Does nothing when no listener is attached, for example when a click arrives after onDetach.
     */
    private void onPaletteClicked(String paletteID) {

        if (onPaletteFragmentInteractionListener != null) {

            onPaletteFragmentInteractionListener.onPaletteClicked(paletteID);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Fails at attach time rather than on the first click, so a host without the interface is
        // caught as soon as the fragment is added.
        if (context instanceof OnPaletteFragmentInteractionListener) {

            onPaletteFragmentInteractionListener = (OnPaletteFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaletteFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Drops the reference so the fragment does not keep the detached activity reachable.
        onPaletteFragmentInteractionListener = null;
    }

}
