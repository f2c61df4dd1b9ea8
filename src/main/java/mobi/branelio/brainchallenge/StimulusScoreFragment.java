/*
 * Shows a user's stimulus scores: a radar chart with one score per cognitive function and, below
 * it, one card per function listing a score bar for each exercise run, plus a card for the total.
 * newInstance stores both lists in the argument bundle, onCreate reads them back into the two
 * fields, and onCreateView builds every view from them. fillFunctionExercises and fillTotal fill a
 * card's header and call addValueBar once per bar. showRadarChart fills the chart only when the
 * per-function list has entries.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.ValueTextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.utils.Helpers;

public class StimulusScoreFragment extends Fragment {
    //Instance parameters
    private static final String CUR_STATE = "current_state";
    private static final String CUR_STATE_DETAIL = "current_state_detail";

    /**
     * One entry per cognitive function; its name holds the numeric index used to pick the
     * function's abbreviation on the radar chart, and its stimulus score is plotted on a 0–100
     * axis.
     */
    private ArrayList<StimulusScoreState> mCurrentState;
    /**
     * One entry per exercise run, carrying a function id, level, stimulus score and the name of a
     * string resource; every function card and the total card are built from this list.
     */
    private ArrayList<StimulusScoreState> mCurrentStateDetail;

    public StimulusScoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param curState a list of the current state of the users stimulus score, one entry = 1 cognitive function
     * @param curStateDetail a list of the current state of the users stimulus score, one entry = execution of 1 exercise
     * @return A new instance of fragment StimulusScoreFragment.
     */
    public static StimulusScoreFragment newInstance(ArrayList<StimulusScoreState> curState,
                                                    ArrayList<StimulusScoreState> curStateDetail) {
        // The lists are stored as Serializable, so onCreate must read them with the same keys and
        // cast them back to ArrayList.
        StimulusScoreFragment fragment = new StimulusScoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(CUR_STATE,curState);
        args.putSerializable(CUR_STATE_DETAIL, curStateDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // When the fragment was built without arguments, both fields stay null.
        if (getArguments() != null) {
            mCurrentState = (ArrayList<StimulusScoreState>) getArguments().getSerializable(CUR_STATE);
            mCurrentStateDetail = (ArrayList<StimulusScoreState>) getArguments().getSerializable(CUR_STATE_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //generate the view of the fragment which has a chart and the detail of each cog.function
        View view = inflater.inflate(R.layout.fragment_stimulus_score, container, false);
        //find the radar chart
        RadarChart radarChart = (RadarChart) view.findViewById(R.id.fra_stimulus_score_radar_chart);
        //show radar chart only if info about ps's is found
        if (mCurrentState != null && !mCurrentState.isEmpty()){
            showRadarChart(radarChart);
        }
        //set the legend for the last session chart data
        LinearLayout legend = (LinearLayout) view.findViewById(R.id.chart_legend_general);
        // The legend square's background must be a GradientDrawable for this cast; it is tinted
        // with the same color the radar chart uses.
        GradientDrawable sd = (GradientDrawable) legend.findViewById(R.id.legend_square).getBackground();
        sd.setColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        TextView textLegend = (TextView) legend.findViewById(R.id.legend_text);
        textLegend.setText(R.string.average_score_last_session);
        // Both arrays are indexed by function id: index 0 is used for the total card and indexes 1
        // to 5 for the functions, so each array needs at least six entries.
        String[] funciones_cognitivas = getContext().getResources().getStringArray(R.array.funciones_cognitivas);
        TypedArray ta = getResources().obtainTypedArray(R.array.color_funciones);
        int[] color_funciones = new int[ta.length()];
        // An entry that is not a color becomes 0, which is fully transparent.
        for (int i = 0; i < ta.length(); i++) { color_funciones[i] = ta.getColor(i, 0); }
        ta.recycle();
        //put the details of the ps's of exercises in each function, then put the color and
        //the name of the function
        LinearLayout useInflate = (LinearLayout) view.findViewById(R.id.fra_stimulus_score_content);
        // Iterations 1 to 5 build one card per function id; iteration 6 builds the total card,
        // which is added even when there are no runs.
        for (int i=1; i <= 6; i++) {
            View inflate = inflater.inflate(R.layout.chart_current_state_function, useInflate, false);
            if(i < 6){
                //it's a function that is not the total
                if (fillFunctionExercises(inflate, inflater, i, color_funciones[i], funciones_cognitivas[i])){
                    //only add if the function has any executions to show
                    useInflate.addView(inflate);
                }
            } else {
                //fill the total detail
                fillTotal(inflate, inflater, color_funciones[0]);
                useInflate.addView(inflate);
            }
        }
        return view;
    }

    /**
     * Add a menu option to go back
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragments, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.back_to_main){
            getActivity().onBackPressed();
            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fills one function card and returns whether any run belonged to it. Each matching run adds
     * its score to the header sum and 100 to the header maximum, so runs scoring 40 and 70 give
     * "110/200". Each run also gets a bar with range 0–100 whose label shows its score and, in
     * brackets, Helpers.calculatePS(100, level) rounded.
     */
    private boolean fillFunctionExercises(View view, LayoutInflater inflater ,int id_function, int color,
                                          String name_function){
        boolean functionHasExercises = false;
        //set color
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.current_state_function_title);
        // SRC_ATOP keeps the background's shape and alpha while replacing its color with the
        // function color.
        rl_title.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        //set names
        TextView function_title = (TextView) view.findViewById(R.id.current_state_function_title_name);
        TextView function_score = (TextView) view.findViewById(R.id.current_state_function_title_value);
        ImageButton info_button = (ImageButton) view.findViewById(R.id.current_state_function_info);
        // 0 is fully transparent black, so only the icon shows.
        info_button.setBackgroundColor(0);  //transparent background
        String[] siglas_funciones = getContext().getResources().getStringArray(R.array.funciones_cognitivas_abrev);
        // The abbreviation array is indexed by the same function id as the name, so id 3 takes
        // entry 3 from both arrays.
        function_title.setText(name_function + " (" + siglas_funciones[id_function] + ")");
        //show the details of all the exercises
        String packageName = getContext().getPackageName();
        int max = 0;
        int ps_sumatory = 0;
        for (StimulusScoreState en : mCurrentStateDetail) {
            if (en.getFunctionId() == id_function){
                ps_sumatory += en.getPuntuacionStimulus();
                int local_max = Math.round(Helpers.calculatePS(100, en.getLevel()));
                // Each run's name must match a string resource in this package; otherwise
                // getIdentifier returns 0 and getString then throws Resources.NotFoundException.
                int resId = getContext().getResources().getIdentifier(en.getNombre(), "string", packageName);
                String name = getContext().getResources().getString(resId);
                addValueBar((int) en.getPuntuacionStimulus(), 100, local_max, color, name, view, inflater);
                max += 100;
            }
        }
        function_score.setText(String.valueOf(ps_sumatory) + "/" + String.valueOf(max));
        // max grows by 100 per matching run, so it is positive exactly when at least one run was
        // found.
        if (max > 0) functionHasExercises = true;
        return functionHasExercises;
    }

    /**
     * Builds the total card from every run in the detail list, whatever its function. With runs
     * scoring 50, 60 and 70 the header reads "180/300" and a single bar spans 0–300; the bracketed
     * figure is the sum of the rounded calculatePS(100, level) values of all runs.
     */
    private void fillTotal(View view, LayoutInflater inflater, int color){
        int localLevel = 0;
        //set color
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.current_state_function_title);
        rl_title.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        //set names
        TextView function_title = (TextView) view.findViewById(R.id.current_state_function_title_name);
        TextView function_score = (TextView) view.findViewById(R.id.current_state_function_title_value);
        ImageButton info_button = (ImageButton) view.findViewById(R.id.current_state_function_info);
        info_button.setBackgroundColor(0);  //transparent background
        function_title.setText(R.string.total);
        //show the details of all the exercises
        int max = 0;
        int score = 0;
        for (StimulusScoreState en : mCurrentStateDetail) {
            max += 100;
            localLevel += Math.round(Helpers.calculatePS(100, en.getLevel()));
            score += en.getPuntuacionStimulus();
        }
        function_score.setText(String.valueOf(score) + "/" + String.valueOf(max));
        addValueBar(score, max, localLevel, color, getResources().getString(R.string.total), view, inflater);
    }

    /**
     * Appends one labelled bar to the card's exercise container. The label reads the value and
     * then localMax in brackets, e.g. "70(85)"; the bar's range is 0 to max and it fills from 0 to
     * value over 2000 ms.
     */
    private void addValueBar(int value, int max, int localMax, int color, String exercise_name, View view,
                             LayoutInflater inflater){
        LinearLayout container = (LinearLayout) view.findViewById(R.id.current_state_function_exercises_container);
        //inflate the valuebar.xml file and add it to the container
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.value_bar_score, container, false);
        container.addView(rl);
        TextView tw = (TextView) rl.findViewById(R.id.value_bar_name);
        tw.setText(exercise_name);
        TextView twScore = (TextView) rl.findViewById(R.id.value_bar_score);
        twScore.setText(value + "(" + localMax + ")");
        ValueBar vb = (ValueBar) rl.findViewById(R.id.valueBar);
        // The bar color is the given color at alpha 160; the row behind it uses the same RGB at
        // alpha 100, so the row is a lighter tint than the bar.
        int resColor = Color.argb(160, Color.red(color), Color.green(color), Color.blue(color));
        rl.setBackgroundColor(Color.argb(100, Color.red(resColor), Color.green(resColor), Color.blue(resColor)));
        vb.setMinMax(0, max);
        vb.setInterval(1);
        vb.setDrawBorder(false);
        vb.setValueTextSize(10);
        // Min/max and value text are hidden, so the formatter below only takes effect if those
        // flags are turned back on.
        vb.setDrawMinMaxText(false);
        vb.setDrawValueText(false);
        vb.setTouchEnabled(false);
        vb.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float _value, float _minValue, float _maxValue) {
                // Groups thousands and drops decimals, so 1234.6 becomes "1,235".
                DecimalFormat decimalFormat = new DecimalFormat("###,###");
                return decimalFormat.format(_value);
            }

            @Override
            public String getMinVal(float _minValue) {
                return null;
            }

            @Override
            public String getMaxVal(float _maxValue) {
                return null;
            }
        });
        vb.setValue(value);
        vb.setColor(resColor);
        vb.animate(0, value, 2000);
    }

    /**
     * Plots one radar point per function entry, in list order, with the function abbreviation as
     * its axis label.
     */
    private void showRadarChart(RadarChart radarChart){
        List<RadarEntry> entries = new ArrayList<>();
        //this list is defined to set the label names in the chart
        final List<String> labels = new ArrayList<>();
        String[] abrevs = getActivity().getResources().getStringArray(R.array.funciones_cognitivas_abrev);
        for (StimulusScoreState state : mCurrentState) {
            entries.add(new RadarEntry(state.getPuntuacionStimulus()));
            // The entry name must parse as an integer index into the abbreviation array; otherwise
            // parseInt throws NumberFormatException.
            labels.add(abrevs[Integer.parseInt(state.getNombre())]);
        }
        //set the colors and description of the chart
        int color = getResources().getColor(R.color.colorPrimaryDark);
        RadarDataSet dataSet = new RadarDataSet(entries, getResources().getString(R.string.PS));
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setDrawFilled(true);
        RadarData data = new RadarData(dataSet);
        //set names and remove the values in the chart
        data.setLabels(labels);
        data.setDrawValues(false);
        //check if this chart was shown before, if so, remove previous instance to show new data
        boolean reset = false;
        if (radarChart.getData() != null) {
            radarChart.getData().removeDataSet(0);
            reset = true;
        }
        //set data to chart and customize appearance
        radarChart.setData(data);
        radarChart.setWebColorInner(color);
        radarChart.setWebColor(color);
        radarChart.getLegend().setEnabled(false);
        radarChart.setTouchEnabled(false);
        //set vertical axis
        YAxis yAxis = radarChart.getYAxis();
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setAxisLineColor(color);
        yAxis.setGridColor(color);
        yAxis.setTextColor(color);
        // Scores are drawn on a fixed 0–100 scale with rings every 25, and the top label is
        // hidden.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setGranularity(25);
        //remove description label
        Description description = new Description();
        description.setText("");
        radarChart.setDescription(description);
        /*Formatter for names*/
        XAxis mXAxis = radarChart.getXAxis();
        mXAxis.setTextColor(color);
        mXAxis.setTextSize(getResources().getDimension(R.dimen.radar_chart_text_size));
        mXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The modulo wraps any axis position back into the label list, so with 5 labels
                // position 5 maps to label 0; it needs at least one label, which holds because
                // onCreateView calls this only for a non-empty list.
                return labels.get((int) (value % labels.size()));
            }
        });
        if (reset) radarChart.notifyDataSetChanged();
        // Animates the values growing over 1000 ms.
        radarChart.animateY(1000, Easing.EasingOption.EaseInQuad);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
