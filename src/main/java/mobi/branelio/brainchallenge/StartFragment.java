/*
 * Home screen of the app: it shows the player's rank icon, a radar chart of per-stimulus scores, a
 * pie chart comparing the current and previous weighted average score, a rank progress bar, and a
 * start button. The data arrives either through newInstance/onCreate arguments or later through
 * setMainTaskData, which replaces the fields and redraws the charts. The start button and the
 * options menu hand control back to the host activity. The host must implement
 * OnFragmentInteractionListener, which onAttach enforces. setButtonText and setMainTaskData use
 * views found in onCreateView, so they may only be called after the view exists.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.colors.BarColorFormatter;

import java.util.ArrayList;
import java.util.List;

import mobi.branelio.brainchallenge.models.data.RankData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.models.responses.MainTaskResponse;

public class StartFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key to restore each
     * value.
     */
    private static final String RANK = "rank";
    private static final String BUTTON_TEXT = "button_text";
    private static final String CURRENT_PS = "current_ps";
    private static final String PREV_PS = "prev_ps";

    private RankData mRankData;
    private String mButtonText;
    /**
     * Either list may be null or empty. The charts are drawn only when the current list has
     * entries, and the previous list only feeds the pie chart comparison.
     */
    private ArrayList<StimulusScoreState> mCurrentState; // resolución actual

    private PieChart pieChart;
    private RadarChart radarChart;
    private ArrayList<StimulusScoreState> mPrevState; // última resolución
    private Button startButton;

    /**
     * Set in onAttach and cleared in onDetach; the start button's click handler calls it, so it is
     * only valid while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * No-argument constructor the framework uses to recreate the fragment; inputs go through the
     * arguments Bundle.
     */
    public StartFragment() {}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static StartFragment newInstance(RankData rankData,
                                            String buttonText,
                                            ArrayList<StimulusScoreState> currentPs,
                                            ArrayList<StimulusScoreState> prevPs) {
        StartFragment fragment = new StartFragment();
        Bundle args = new Bundle();
        args.putSerializable(RANK, rankData);
        args.putString(BUTTON_TEXT, buttonText);
        args.putSerializable(CURRENT_PS, currentPs);
        args.putSerializable(PREV_PS, prevPs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRankData = (RankData)getArguments().getSerializable(RANK);
            mButtonText = getArguments().getString(BUTTON_TEXT);
            mCurrentState = (ArrayList<StimulusScoreState>)getArguments()
                    .getSerializable(CURRENT_PS);
            mPrevState = (ArrayList<StimulusScoreState>)getArguments()
                    .getSerializable(PREV_PS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_start, container, false);

        // Action bar without the Up button
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // The cast assumes the host is an AppCompatActivity whose support action bar is set,
        // because the result is used without a check.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.my_app_name);

        radarChart = (RadarChart) rootView.findViewById(R.id.fragment_start_chart_radar);
        pieChart = (PieChart) rootView.findViewById(R.id.fragment_start_chart_pie);

        // Icono de rango
        ImageView ivRankIcon = (ImageView) rootView.findViewById(R.id.fragment_start_rank_icon);
        // Without rank data, the icon falls back to rank 1's drawable. Otherwise the rank id picks
        // the name, e.g. id 4 loads "rank_4".
        String rankIconName = "rank_" + String.valueOf(mRankData != null ? mRankData.getIdRank() : 1);
        int resourceId = getResources().getIdentifier(rankIconName, "drawable", getContext().getPackageName());
        ivRankIcon.setImageResource(resourceId);


        // With no current state the charts are left as inflated and nothing is plotted;
        // setMainTaskData can draw them later.
        if ( mCurrentState != null && mCurrentState.size() > 0 ) {

            // Grafica radar
            showRadarChart(radarChart);

            // Grafica de pastel
            showPieChart(pieChart);
        }


        // Boton de iniciar
        startButton = (Button) rootView.findViewById(R.id.button_start);
        // startButton is assigned before showRank runs below, and it must be, because showRank may
        // call setButtonText, which uses it.
        startButton.setText(mButtonText);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Delegates the start action to the host through the listener set in onAttach.
                mListener.onStartButtonPressed();
            }
        });

        // Mostrar el rango
        showRank(rootView);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_start, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // "pro_use" assumes the host is MainActivity. "exit_app" routes through the activity's
        // back handling instead of finishing it directly.
        switch (item.getItemId()) {
            case R.id.pro_use:
                ((MainActivity) getActivity()).showProUseFragment();
                result = true;
                break;
            case R.id.exit_app:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Draws a three-slice ring and a centre text comparing the current average score with the
     * previous one.
     */
    private void showPieChart(PieChart mPieChart) {
        String NAME_CHART = getResources().getString(R.string.PS);

        // Sums the execution counts to use as weights; the running sum is cast to int on each
        // step.
        int sum_weithts = 0;
        for ( StimulusScoreState stimulusScoreState : mCurrentState ) {
            sum_weithts = (int) (stimulusScoreState.getNumEjecuciones() + sum_weithts);
        }

        // Weighted average of the scores. For (2 runs, score 60) and (1 run, score 90) the weights
        // sum to 3, and the average is 2*60/3 + 1*90/3 = 40 + 30 = 70, so value1 is 70.
        float acomulado = 0;
        float weighted_ps;
        for (StimulusScoreState stimulusScoreState : mCurrentState) {

            weighted_ps = stimulusScoreState.getNumEjecuciones() *
                    stimulusScoreState.getPuntuacionStimulus() / sum_weithts;
            acomulado += weighted_ps;
        }
        int value1 = Math.round(acomulado);
        int value3;

        int sum_weithts_2 = 0;
        // The previous average is computed the same way. Without a previous state it is 0, so the
        // whole current average counts as gain.
        if ( mPrevState != null && mPrevState.size() > 0 ){
            for ( StimulusScoreState stimulusScoreState : mPrevState ) {
                sum_weithts_2 = (int) (stimulusScoreState.getNumEjecuciones() + sum_weithts_2);
            }

            float acomuladoPrev = 0;
            for ( StimulusScoreState stimulusScoreState : mPrevState ) {
                // Same average for the previous state, rounded the same way.
                acomuladoPrev += stimulusScoreState.getNumEjecuciones() *
                        stimulusScoreState.getPuntuacionStimulus() / sum_weithts_2;
            }
            value3 = Math.round(acomuladoPrev);
        } else
            value3 = 0;

        // The slices are value3 (the smaller of the two averages), value2 (the size of the change)
        // and value4 (the rest up to 100). Current 70 against previous 60 gives 60, 10 and 30.
        // Current 50 against previous 60 gives 50, 10 and 40. They sum to 100 when both averages
        // lie in 0..100.
        int diff = value1 - value3;

        int value2;
        if ( (value1 - value3) >= 0 ){
            value2 = value1-value3;
        } else {
            value2 = value3-value1;
            value3 = value1;
        }
        int value4 = 100 - value3 - value2;

        int colorAzulClaro = getResources().getColor(R.color.stimulus_blue);
        int colorAzulClaroTrasparente = Color.argb(150, Color.red(colorAzulClaro), Color
                .green(colorAzulClaro), Color.blue(colorAzulClaro));
        // Translucent gray for the remainder slice; the translucent blue made from stimulus_blue
        // marks a drop.
        int colorArgb = Color.argb(90, 150, 150, 150);
        int colorAmarillo = Color.rgb(242, 213, 86 );

        List<PieEntry> yVals1 = new ArrayList<>();
        yVals1.add(new PieEntry(value3));
        yVals1.add(new PieEntry(value2));
        yVals1.add(new PieEntry(value4));

        PieDataSet set2 = new PieDataSet(yVals1, NAME_CHART);
        // A gain colors the change slice yellow, and a drop or no change colors it translucent
        // blue; with no change that slice is 0 and does not show.
        if ( diff > 0 ) {
            set2.setColors(colorAzulClaro, colorAmarillo, colorArgb);
        } else {
            set2.setColors(colorAzulClaro, colorAzulClaroTrasparente, colorArgb);
        }
        PieData data = new PieData(set2);
        data.setDrawValues(false);

        // When the method runs again (from setMainTaskData), the old data set is removed and the
        // chart is notified after the new data is set, so the redraw uses the fresh values.
        boolean hasData = false;
        if ( mPieChart.getData() != null ) {
            mPieChart.getData().removeDataSet(0);
            hasData = true;
        }

        // the chart.
        mPieChart.setData(data);

        // An 80% hole turns the pie into a thin ring and leaves room for the centre text; the
        // transparent circle at 85% sits just outside the hole.
        mPieChart.setHoleRadius(80);
        mPieChart.setHoleColor(getResources().getColor(R.color.colorPrimary));
        mPieChart.setTransparentCircleRadius(85);

        // Builds the centre text, e.g. "70/100" over "+10". The value is large, bold and orange;
        // the slash is medium and blue; "100" is small and white; the difference line is small and
        // orange. Each span covers only the characters just appended, counted back from the
        // current length.
        SpannableStringBuilder numPS = new SpannableStringBuilder();
        int limitBigTextSize = (int)getResources().getDimension(R.dimen.start_text_big);
        int mediumBigTextSize = (int)getResources().getDimension(R.dimen.start_text_medium);
        int smallBigTextSize = (int)getResources().getDimension(R.dimen.start_text_small);
        numPS.append(String.valueOf(value1));
        numPS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0,
                numPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numPS.setSpan(new StyleSpan(Typeface.BOLD), 0, numPS.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numPS.setSpan(new AbsoluteSizeSpan(limitBigTextSize), 0, numPS.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        numPS.append("/");
        numPS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.stimulus_blue)),
                numPS.length() - 1, numPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numPS.setSpan(new AbsoluteSizeSpan(mediumBigTextSize), numPS.length() - 1,
                numPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The small size and the white color cover "100"
        numPS.append("100");
        numPS.setSpan(new AbsoluteSizeSpan(smallBigTextSize), numPS.length() - 3,
                numPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numPS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                numPS.length() - 3, numPS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        numPS.append(System.getProperty("line.separator"));
        // The difference spans start at the last line separator character
        int diffStart = numPS.length() - 1;

        // Non-negative differences get an explicit "+" (0 shows as "+0"); negative ones already
        // carry their "-".
        numPS.append((diff >= 0 ? "+" : "") + String.valueOf(diff));
        numPS.setSpan(new AbsoluteSizeSpan(smallBigTextSize), diffStart, numPS.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numPS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                diffStart, numPS.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPieChart.setCenterText(numPS);

        mPieChart.setTouchEnabled(false);
        // Rotating by 180 degrees starts the first slice (the base value) on the left side of the
        // ring.
        mPieChart.setRotationAngle(180);

        Description description = new Description();
        description.setText("");
        mPieChart.setDescription(description);
        if  (hasData ) {
            mPieChart.notifyDataSetChanged();
        }
        mPieChart.animateY(1000, Easing.EasingOption.EaseInQuad);
    }

    /**
     * Plots one radar point per current stimulus score, in list order. Each label comes from the
     * abbreviated cognitive-function names by index.
     */
    private void showRadarChart(RadarChart mChart) {
        List<RadarEntry> values = new ArrayList<>(); // data
        List<String> labels = new ArrayList<>(); // labels
        String[] stringArray = getActivity().getResources().getStringArray(R.array
                .funciones_cognitivas_abrev);

        for (StimulusScoreState stimulusScoreState : mCurrentState) {
            values.add(new RadarEntry(stimulusScoreState.getPuntuacionStimulus()));
            // getNombre must hold a numeric string within the array's bounds, e.g. "2" selects the
            // third abbreviation. Otherwise parseInt or the array access throws.
            labels.add(stringArray[Integer.parseInt(stimulusScoreState.getNombre())]);
        }


        int colorWhite = getResources().getColor(R.color.white);

        // label
        String NAME_CHART = getResources().getString(R.string.PS);
        RadarDataSet set1 = new RadarDataSet(values, NAME_CHART);
        set1.setColor(colorWhite);
        set1.setFillColor(colorWhite);
        set1.setDrawFilled(true);

        RadarData data = new RadarData(set1);
        data.setLabels(labels);
        data.setDrawValues(false);
        // Same replace-then-notify pattern as the pie chart, so setMainTaskData can redraw an
        // already filled chart.
        boolean hasData = false;
        if ( mChart.getData() != null ) {
            mChart.getData().removeDataSet(0);
            hasData = true;
        }
        // the chart.
        mChart.setData(data);
        mChart.setWebColorInner(colorWhite);
        mChart.setWebColor(colorWhite);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setTouchEnabled(false);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setAxisLineColor(colorWhite);
        yAxis.setGridColor(colorWhite);
        yAxis.setTextColor(colorWhite);
        // The scale is fixed at 0..100 in steps of 25 and hides the top label, so charts from
        // different sessions are drawn on the same scale.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setGranularity(25);

        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(colorWhite);
        xAxis.setTextSize(getResources().getDimension(R.dimen.radar_chart_text_size));
        // Maps an axis position to its label. The modulo wraps positions at or past the label
        // count back into range, e.g. position 5 with 5 labels shows label 0.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labels.get(
                        (int) (value % labels.size())
                );
            }
        });

        if  (hasData ) {
            mChart.notifyDataSetChanged();
        }
        mChart.animateY(1000, Easing.EasingOption.EaseInQuad);
    }

    /**
     * Fills the rank number, its score bounds and a progress bar. When there is no current state
     * or no rank data, it hides the bar and bounds and returns early. With no rank data at all, it
     * also replaces the button text with the level-test prompt, overriding the text passed in the
     * arguments.
     */
    private void showRank(View rootView) {

        if ( mCurrentState == null || mCurrentState.size() <= 0
                || mRankData == null ) {

            TextView tvMinScore = (TextView) rootView.findViewById(R.id.fragment_start_min_score);
            TextView tvMaxScore = (TextView) rootView.findViewById(R.id.fragment_start_max_score);
            tvMinScore.setVisibility(View.INVISIBLE);
            tvMaxScore.setVisibility(View.INVISIBLE);
            ValueBar valueBar = (ValueBar) rootView.findViewById(R.id.fragment_start_rank_progress);
            valueBar.setVisibility(View.INVISIBLE);

            if ( mRankData == null )
                setButtonText(getResources().getString(R.string.start_level_test));

            return ;
        }

        int rankID = mRankData.getIdRank();
        int minRank = mRankData.getMinScore();
        int maxRank = mRankData.getMaxScore();

        // Unlike the pie chart's average, this is a plain total of runs times score, truncated to
        // int on each step. For (2, 60) and (1, 90) the total goes 120, then 210.
        int rankPS = 0;
        for (StimulusScoreState stimulusScoreState : mCurrentState) {
            rankPS = (int) (stimulusScoreState.getNumEjecuciones() *
                    stimulusScoreState.getPuntuacionStimulus() + rankPS);
        }

        TextView tvRankID = (TextView) rootView.findViewById(R.id.fragment_start_rank_value);
        TextView tvMinScore = (TextView) rootView.findViewById(R.id.fragment_start_min_score);
        TextView tvMaxScore = (TextView) rootView.findViewById(R.id.fragment_start_max_score);
        tvRankID.setText(String.valueOf(rankID));
        tvMinScore.setText(String.valueOf(minRank));
        tvMaxScore.setText(String.valueOf(maxRank));
        // Progreso del rango
        ValueBar valueBar = (ValueBar) rootView.findViewById(R.id.fragment_start_rank_progress);
        valueBar.setDrawValueText(false);
        valueBar.setDrawMinMaxText(false);
        valueBar.setTouchEnabled(false);
        valueBar.setDrawBorder(false);
        valueBar.setValue(rankPS);
        // The bar is scaled between the rank's minimum and maximum scores.
        valueBar.setMinMax(minRank, maxRank);
        // Picks the bar color from the value's position within the range. For min 100, max 400 and
        // value 210 the position is 110/300*100 ≈ 36.7, which is at least 33 and under 66, so the
        // color is medium.
        valueBar.setColorFormatter(new BarColorFormatter() {
            @Override
            public int getColor(float value, float maxValue, float minValue) {
                float porc = (value - minValue) / (maxValue - minValue) * 100;

                if ( porc < 33 ) {
                    return getContext().getResources().getColor(R.color.progress_bar_low);
                }

                if ( porc < 66 ) {
                    return getContext().getResources().getColor(R.color.progress_bar_medium);
                }

                return getContext().getResources().getColor(R.color.progress_bar_high);
            }
        });
    }

    /**
     * Uses startButton, so this may only be called after onCreateView has assigned it.
     */
    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
        startButton.setText(mButtonText);
    }

    /**
     * Replaces all four data fields with the response's values, changes the button text only when
     * the new text is non-null, and redraws both charts only when the new current state has
     * entries. The rank icon and rank bar stay as built in onCreateView.
     */
    public void setMainTaskData(MainTaskResponse mainTaskResponse) {
        mRankData = mainTaskResponse.getRankData();
        mButtonText = mainTaskResponse.getButtonText();
        mPrevState = mainTaskResponse.getStimulusScorePrev();
        mCurrentState = mainTaskResponse.getStimulusScoreStates();

        if ( mButtonText != null )
            startButton.setText(mButtonText);

        if ( mCurrentState != null && mCurrentState.size() > 0 ) {

            // Grafica radar
            showRadarChart(radarChart);

            // Grafica de pastel
            showPieChart(pieChart);
        }
    }

    /*************************************************************************
     *                        SOBRE ESCRITURAS
     *************************************************************************/
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /*************************************************************************
     *                        INTERFACES
     *************************************************************************/
    public interface OnFragmentInteractionListener {
        /**
         * Called when the start button is clicked; the host decides what starting means.
         */
        void onStartButtonPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity it has left.
        mListener = null;
    }
}
