/*
 * Builds a progress screen from stimulus score lists passed in the arguments: a ring chart
 * comparing the current weighted average score with the previous one, and one line chart per
 * cognitive function showing its score history against its weighted mean. newInstance serializes
 * the three lists into the arguments, onCreate restores them into fields, and onCreateView reads
 * those fields through showPieChart and showLineChart. updateData replaces the fields without
 * redrawing, so new values show when the view is next created. The options menu adds a back action
 * that hands off to the activity's back handling.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import mobi.branelio.brainchallenge.models.data.StimulusScoreState;

public class ImprovementsFragment extends Fragment {

    private static final String CURRENT_PS = "current_ps";
    private static final String PREV_PS = "prev_ps";
    private static final String FUNCTIONS_SCORES = "functions_scores";

    /**
     * Per-function score states of the latest session; feeds the ring chart's current average.
     */
    private ArrayList<StimulusScoreState> mCurrentState;
    /**
     * Score states of the session before; null or empty means the previous average is taken as 0.
     */
    private ArrayList<StimulusScoreState> mPrevState;
    /**
     * One inner list per cognitive function, each holding that function's scores in chart order;
     * every inner list must be non-empty, since its first element names the function.
     */
    private ArrayList<ArrayList<StimulusScoreState>> mFunctionsScores;
    private boolean mustReloadData;

    public ImprovementsFragment() {

    }

    public static ImprovementsFragment newInstance(ArrayList<StimulusScoreState> currentState,
                                             ArrayList<StimulusScoreState> prevState,
                                             ArrayList<ArrayList<StimulusScoreState>> functionsScores) {

        ImprovementsFragment fragment = new ImprovementsFragment();
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_PS, currentState);
        args.putSerializable(PREV_PS, prevState);
        args.putSerializable(FUNCTIONS_SCORES, functionsScores);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before the view exists so the fragment's onCreateOptionsMenu is consulted and the
        // back item appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        mustReloadData = false;


        if (getArguments() != null) {
            // The casts are unchecked; they hold only because newInstance stored these exact list
            // types under these keys.
            mCurrentState = (ArrayList<StimulusScoreState>) getArguments().getSerializable(CURRENT_PS);
            mPrevState = (ArrayList<StimulusScoreState>) getArguments().getSerializable(PREV_PS);
            mFunctionsScores = (ArrayList<ArrayList<StimulusScoreState>>) getArguments().getSerializable(FUNCTIONS_SCORES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_improvements, container, false);

        /* Pie chart */
        PieChart chart = (PieChart) v.findViewById(R.id.fra_improvements_pie_chart);
        showPieChart(chart);


        LinearLayout legend_general = (LinearLayout) v.findViewById(R.id.chart_legend_general);
        View square = legend_general.findViewById(R.id.legend_square);
        GradientDrawable bgShape = (GradientDrawable)square.getBackground();
        // Paints the legend square orange, the same color used for the score in the ring's center
        // text and for the average lines.
        bgShape.setColor(getContext().getResources().getColor(R.color.orange));

        TextView legend_text = (TextView) legend_general.findViewById(R.id.legend_text);
        legend_text.setText(getResources().getString(R.string.average_score_last_session));

        /* Line charts */
        LinearLayout line_charts_container = (LinearLayout) v.findViewById(R.id.fra_improvements_line_charts);
        final String[] funciones = getContext().getResources().getStringArray(R.array.funciones_cognitivas);
        // Colors are copied into a plain int array so the TypedArray can be recycled right away; a
        // missing entry falls back to 0.
        TypedArray colorFuncionesArr = getResources().obtainTypedArray(R.array.color_funciones);
        int[] colorFuncionesInt = new int[colorFuncionesArr.length()];
        for (int i = 0; i < colorFuncionesArr.length(); i++) {
            colorFuncionesInt[i] = colorFuncionesArr.getColor(i, 0);
        }
        colorFuncionesArr.recycle();

        for(ArrayList<StimulusScoreState>estaFuncionScores : mFunctionsScores) {
            // The function's name is parsed as an integer and used as an index into both the color
            // and name arrays, so it must be a valid position in each.
            int codFuncion = Integer.parseInt(estaFuncionScores.get(0).getNombre());

            View evolution_chart = inflater.inflate(R.layout.chart_evolution, line_charts_container, false);
            TextView fra_line_chart_title = (TextView)evolution_chart.findViewById(R.id.fra_improvements_line_chart_title);
            // SRC_ATOP tints the title's existing background shape with the function's color while
            // keeping its outline.
            fra_line_chart_title.getBackground().setColorFilter(colorFuncionesInt[codFuncion], PorterDuff.Mode.SRC_ATOP);
            fra_line_chart_title.setText(funciones[codFuncion]);


            LineChart line_chart = (LineChart)evolution_chart.findViewById(R.id.fra_improvements_line_chart);
            showLineChart(line_chart, estaFuncionScores);
            Description description = new Description();
            description.setText("");
            line_chart.setDescription(description);
            LineData lineData = line_chart.getData();
            // Index 0 is the score line because showLineChart builds LineData with the score set
            // first and the average set second; reordering there would move the fill color onto
            // the average line.
            LineDataSet lineDataSetEvolucion = (LineDataSet) lineData.getDataSets().get(0);
            lineDataSetEvolucion.setFillColor(colorFuncionesInt[codFuncion]);
            line_charts_container.addView(evolution_chart);

            // Forces a redraw so the fill color set after the data was attached is shown.
            line_chart.invalidate();
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragments, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action_used;
        if (item.getItemId() == R.id.back_to_main) {
            // The menu item behaves exactly like the system back button, leaving this screen.
            getActivity().onBackPressed();
            action_used = true;
        } else {
            action_used = super.onOptionsItemSelected(item);
        }

        return action_used;
    }

    /**
     * Plots one function's score history as a filled curve plus a flat line at its play-weighted
     * mean score. Each entry's x value is its position in the list.
     */
    private void showLineChart(LineChart lineChart, ArrayList<StimulusScoreState> estaFuncionScores) {
        List<Entry> pointsEntries=new ArrayList<Entry>();
        List<Entry> pointsEntries2=new ArrayList<Entry>();

        int it=0;
        int totalPuntos=0;
        int promedio=0;
        int numejec=0;
        for( StimulusScoreState stimulusScoreStateEstaFuncion : estaFuncionScores )
        {
            pointsEntries.add(new Entry(it,stimulusScoreStateEstaFuncion.getPuntuacionStimulus()));
            // Each score is weighted by its play count and truncated to int; e.g. scores 50 with 3
            // plays and 80 with 1 play give totals 230 and 4.
            totalPuntos = (int) (totalPuntos+ (stimulusScoreStateEstaFuncion.getPuntuacionStimulus() * stimulusScoreStateEstaFuncion.getNumEjecuciones()));
            numejec = (int) (numejec+ stimulusScoreStateEstaFuncion.getNumEjecuciones());
            it++;

        }
        // Integer division truncates the mean: 230 / 4 gives 57, not 57.5.
        promedio=totalPuntos/numejec;

        for(int j=0; j< estaFuncionScores.size();j++)
        {
            // One point per score position, all at the mean, so the average line spans the same x
            // range as the score curve.
            pointsEntries2.add(new Entry(j,promedio));

        }
        LineDataSet linea1 = new LineDataSet(pointsEntries,getResources().getString(R.string.stimulus_score));
        LineDataSet linea2 = new LineDataSet(pointsEntries2,getResources().getString(R.string.average_score));
        linea1.setDrawCircles(false);
        linea1.setColor(getContext().getResources().getColor(R.color.stimulus_blue));
        linea1.setDrawFilled(true);
        linea1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        linea2.setDrawCircles(false);
        linea2.setColor(getContext().getResources().getColor(R.color.orange));
        LineData data=new LineData(linea1,linea2);
        data.setDrawValues(false);
        lineChart.setData(data);



        /* Just hide stuff */
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        YAxis right_axis = lineChart.getAxisRight();
        right_axis.setEnabled(false);

        YAxis left_axis = lineChart.getAxisLeft();
        // The y axis is fixed from 0 to 100 with a step of 20, so charts for different functions
        // share one scale.
        left_axis.setDrawZeroLine(true);
        left_axis.setAxisMinimum(0);
        left_axis.setAxisMaximum(100);
        left_axis.setGranularity(20);
    }

    /**
     * Draws a ring split into three regions: the lower of the two averages, the gap between them,
     * and the remainder up to 100, with the current score and its change written in the center.
     * Nothing is drawn when there is no current state.
     */
    private void showPieChart(PieChart chart) {
        if (mCurrentState != null) {
            /* Score averages weighted by the play counts of each function */
            int totalConsolidatedPlayCounts = 0;

            for (StimulusScoreState stimulusScoreState : mCurrentState) {
                totalConsolidatedPlayCounts +=
                        stimulusScoreState.getNumEjecuciones();
            }



            // Each term divides by the total play count, so the sum is the play-weighted mean;
            // e.g. 80 with 2 plays and 60 with 2 plays give 80·2/4 + 60·2/4 = 70.
            float totalStimulusPoints = 0;

            for (StimulusScoreState stimulusScoreState : mCurrentState) {
                totalStimulusPoints +=
                        stimulusScoreState.getPuntuacionStimulus()
                                * stimulusScoreState.getNumEjecuciones()
                                / totalConsolidatedPlayCounts;
            }

            int roundedStimulusPoints = Math.round(totalStimulusPoints);

            int totalPrevStimulusPoints = 0;

            // Same weighting as above applied to the previous session; without one the baseline
            // stays 0, so the whole current score counts as gain.
            if(mPrevState!=null && mPrevState.size()> 0)
            {
                int totalConsolidatedPlayCounts2 = 0;
                for (StimulusScoreState stimulusScoreState : mPrevState) {
                    totalConsolidatedPlayCounts2 +=
                            stimulusScoreState.getNumEjecuciones();
                }

                float prevStimulusPoints = 0;

                for (StimulusScoreState stimulusScoreState : mPrevState) {
                    prevStimulusPoints +=
                            stimulusScoreState.getPuntuacionStimulus()
                                    * stimulusScoreState.getNumEjecuciones()
                                    / totalConsolidatedPlayCounts2;
                }


                totalPrevStimulusPoints = Math.round(prevStimulusPoints);
            }

            int stimulusPointsDiff = roundedStimulusPoints - totalPrevStimulusPoints;

            int firstRegionPercentage, secondRegionPercentage, thirdRegionPercentage;

            // Worked case: current 70, previous 65 gives regions 65, 5, 30; current 70, previous
            // 75 gives diff -5 and regions 70, 5, 25. The first region is always the lower score
            // and the second the gap.
            if (stimulusPointsDiff >= 0) {
                firstRegionPercentage = totalPrevStimulusPoints;
                secondRegionPercentage = roundedStimulusPoints - totalPrevStimulusPoints;
                thirdRegionPercentage = 100 - firstRegionPercentage - secondRegionPercentage;
            } else {
                firstRegionPercentage = roundedStimulusPoints;
                secondRegionPercentage = (-stimulusPointsDiff);
                thirdRegionPercentage = 100 - firstRegionPercentage - secondRegionPercentage;
            }

            int stimuluBlue = getResources().getColor(R.color.stimulus_blue);

            int transparentBlue = Color.argb(150, Color.red(stimuluBlue),
                    Color.green(stimuluBlue),
                    Color.blue(stimuluBlue));

            int transparentGrey = Color.argb(90, 150, 150, 150);

            int color_pointsUp = Color.rgb(242, 213, 86);

            List<PieEntry> entries = new ArrayList<>();
            entries.add(new PieEntry(firstRegionPercentage));
            entries.add(new PieEntry(secondRegionPercentage));
            entries.add(new PieEntry(thirdRegionPercentage));

            PieDataSet dataSet = new PieDataSet(entries, "");

            // A gain colors the gap yellow; a loss or no change colors it as a faded version of
            // the main blue.
            if (stimulusPointsDiff > 0) {
                dataSet.setColors(stimuluBlue, color_pointsUp, transparentGrey);
            } else {
                dataSet.setColors(stimuluBlue, transparentBlue, transparentGrey);
            }

            PieData chartData = new PieData(dataSet);
            chartData.setDrawValues(false);

            /* Drop the previous data set, if any, before setting the new data */
            boolean setOnce = true;
            // When the chart already holds data, its old data set is dropped and setOnce turns
            // false so notifyDataSetChanged runs before animating.
            if (chart.getData() != null) {
                chart.getData().removeDataSet(0);
                setOnce = false;
            }


            chart.setData(chartData);
            chart.setHoleRadius(80f);
            chart.setHoleColor(getResources().getColor(R.color.colorPrimary));

            chart.setTransparentCircleRadius(85f);

            final SpannableStringBuilder sb = new SpannableStringBuilder();

            // Dimensions are cast to whole pixels because AbsoluteSizeSpan with only an int size
            // treats it as pixels.
            final int startBig = (int) getResources().getDimension(R.dimen.start_text_big);
            final int startMedium = (int) getResources().getDimension(R.dimen.start_text_medium);
            final int startSmall = (int) getResources().getDimension(R.dimen.start_text_small);


            // The center text becomes, for example, "70/100" over "+5": the score large and
            // orange, the slash medium and blue, "100" small and white.
            sb.append(String.valueOf(roundedStimulusPoints));
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(startBig), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append("/");
            int end2 = sb.length();
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.stimulus_blue)), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(startMedium), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append("100");
            int lastEnd = end2;
            end2 = sb.length();
            sb.setSpan(new AbsoluteSizeSpan(startSmall), lastEnd, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), lastEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append(System.getProperty("line.separator"));

            int preEnd = sb.length();
            // Non-negative changes get an explicit plus sign, while negative values already carry
            // their minus.
            sb.append(((stimulusPointsDiff >= 0) ? "+" : "") + String.valueOf(stimulusPointsDiff));
            end = sb.length();
            // The spans start at preEnd - 1, so they also cover the line separator before the
            // change value.
            sb.setSpan(new ForegroundColorSpan(
                    getResources().getColor(R.color.orange)
            ), preEnd - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(startSmall), preEnd - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            chart.setCenterText(sb);
            chart.setTouchEnabled(false);
            // Rotates the ring by 180 degrees, which moves where the first region starts drawing.
            chart.setRotationAngle(180);

            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            chart.getLegend().setEnabled(false);

            if (!setOnce) {
                chart.notifyDataSetChanged();

            }

            // The one-second vertical animation runs on every call, including redraws with
            // replaced data.
            chart.animateY(
                    1000,
                    Easing.EasingOption.EaseInQuad
            );
        }
    }

    /**
     * Only swaps the stored lists and raises the reload flag; no chart is touched here.
     */
    public void updateData(ArrayList<StimulusScoreState> currentState,
                           ArrayList<StimulusScoreState> prevState,
                           ArrayList<ArrayList<StimulusScoreState>> functionsScores) {

        mCurrentState = currentState;
        mPrevState = prevState;
        mFunctionsScores = functionsScores;
        mustReloadData = true;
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
