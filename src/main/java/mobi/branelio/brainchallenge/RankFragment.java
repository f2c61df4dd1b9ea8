/*
 * Shows a player's current and maximum rank with matching icons, the best scores for today, the
 * week and all time as animated bars, and, on request, two half-ring charts comparing the player
 * with a general group and an age group. Rank data goes in through the argument bundle built by
 * newInstance, is read back in onCreate and is drawn in onCreateView. The compare button calls the
 * host's compareResults, and the host then answers with loadRankData to fill and reveal the
 * charts, or with reloadCompareButton to bring the button back. The host is bound as listener in
 * onAttach and released in onDetach.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.ValueTextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.branelio.brainchallenge.models.data.RankDetailData;

/**
 * Shows the current and max rank, the best scores and the rank comparison charts.
 * Activities containing this fragment must implement the
 * {@link mobi.branelio.brainchallenge.RankFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class RankFragment extends Fragment {
    // the fragment initialization parameters
    private static final String RANK_DETAIL = "rank_detail";
    /**
     * Stays null when the fragment was built without arguments, and every use in onCreateView
     * falls back to rank 1 or zero scores in that case.
     */
    private RankDetailData mRankDetailData;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so compare clicks after
     * detaching do nothing.
     */
    private OnFragmentInteractionListener mListener;
    private Button mBtCompare;

    /**
     * Parent width of the comparison container, captured only when loadRankData runs.
     */
    private float mRankContainerWidth;

    private LinearLayout mCompContainer;

    private PieChart mGeneralCompChart;
    private PieChart mAgeCompChart;


    public RankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param rankDetail The rankDetail.
     * @return A new instance of fragment RankFragment.
     */
    public static RankFragment newInstance(RankDetailData rankDetail) {
        // Data travels in the arguments bundle rather than a field, because Android keeps a
        // fragment's arguments when it recreates the fragment through the empty constructor.
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putSerializable(RANK_DETAIL, rankDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRankDetailData = (RankDetailData) getArguments().getSerializable(RANK_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);

        RelativeLayout rankTitleBg = rootView.findViewById(R.id.fra_rank_current_rank_title_bg);
        TextView rankText = rootView.findViewById(R.id.fra_rank_current_rank_text);
        ImageView rankIcon = rootView.findViewById(R.id.fra_rank_current_rank_icon);
        String drawable = "rank_1";

        // Tints the title background with the tip title colour; SRC_ATOP keeps the drawable's
        // shape and alpha and replaces only its colour.
        rankTitleBg.getBackground().setColorFilter(
                getResources().getColor(R.color.bg_tip_title), PorterDuff.Mode.SRC_ATOP);

        if (mRankDetailData != null) {
            rankText.setText(String.valueOf(mRankDetailData.getCurrentRank()));
            // The icon is picked by resource name, so rank 4 looks up the drawable "rank_4" in the
            // app's own package, and each possible rank needs a drawable with that name.
            drawable = "rank_" + String.valueOf(mRankDetailData.getCurrentRank());
        }
        rankIcon.setImageResource(getResources().getIdentifier
                (drawable, "drawable", getContext().getPackageName()));

        //Max rank
        rankText = rootView.findViewById(R.id.fra_rank_max_rank_text);
        rankIcon = rootView.findViewById(R.id.fra_rank_max_rank_icon);
        drawable = "rank_1";

        rankTitleBg = rootView.findViewById(R.id.fra_rank_max_rank_title_bg);
        rankTitleBg.getBackground().setColorFilter(
                getResources().getColor(R.color.bg_tip_title), PorterDuff.Mode.SRC_ATOP);

        if (mRankDetailData != null) {
            rankText.setText(String.valueOf(mRankDetailData.getMaxRank()));
            drawable = "rank_" + String.valueOf(mRankDetailData.getMaxRank());
        }
        // Same name lookup as for the current rank, here driven by the maximum rank.
        rankIcon.setImageResource(getResources().getIdentifier
                (drawable, "drawable", getContext().getPackageName()));

        // Without rank detail the best scores show as 0.
        RankDetailData scores = (mRankDetailData != null) ? mRankDetailData : new RankDetailData();
        TextView valueBarTvToday = rootView.findViewById(R.id.value_bar_score_today);
        TextView valueBarTvWeek = rootView.findViewById(R.id.value_bar_score_week);
        TextView valueBarTvTotal = rootView.findViewById(R.id.value_bar_score_total);
        valueBarTvToday.setText(String.valueOf(scores.getMaxScoreToday()));
        valueBarTvWeek.setText(String.valueOf(scores.getMaxScoreWeek()));
        valueBarTvTotal.setText(String.valueOf(scores.getMaxScoreGlobal()));

        ValueBar valueBar = rootView.findViewById(R.id.value_bar_today);
        // Each bar runs from 0 to 2100, so a best score of 1050 fills half of it.
        configValueBar(scores.getMaxScoreToday(), 2100, valueBar);

        valueBar = rootView.findViewById(R.id.value_bar_week);
        configValueBar(scores.getMaxScoreWeek(), 2100, valueBar);

        valueBar = rootView.findViewById(R.id.value_bar_total);
        configValueBar(scores.getMaxScoreGlobal(), 2100, valueBar);

        mBtCompare = rootView.findViewById(R.id.fra_rank_button_compare);
        mBtCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCompare(v);
            }
        });

        // These views are kept in fields so that loadRankData and reloadCompareButton can reach
        // them later; both must run only after onCreateView has assigned them.
        mCompContainer = rootView.findViewById(R.id.fra_rank_comp_container);
        mGeneralCompChart = rootView.findViewById(R.id.fra_rank_pos_general_pie);
        mAgeCompChart = rootView.findViewById(R.id.fra_rank_pos_age_pie);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragments, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.back_to_main) {
            // The back_to_main menu item just delegates to the activity's back handling and
            // reports the event as consumed.
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Sets the parameters in the ValueBar views
    private void configValueBar(int value, int max, ValueBar valueBar) {
        int color = getContext().getResources().getColor(R.color.score_bar_filled);
        // Minimum 0 and maximum max give the scale against which value is drawn as a filled
        // fraction.
        valueBar.setMinMax(0, max);
        valueBar.setInterval(1f);
        valueBar.setDrawBorder(false);
        valueBar.setValueTextSize(10);
        valueBar.setDrawMinMaxText(false);
        // Value and min/max text are switched off, so the formatter below matters only if that
        // text is enabled again.
        valueBar.setDrawValueText(false);
        valueBar.setTouchEnabled(false);
        valueBar.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float value, float minimum, float maximum) {
                // Groups digits by thousands, for example 12345 becomes "12,345", using the
                // locale's grouping separator.
                DecimalFormat df = new DecimalFormat("###,###");
                return df.format(value);
            }

            @Override
            public String getMinVal(float value) {
                return null;
            }

            @Override
            public String getMaxVal(float value) {
                return null;
            }
        });

        valueBar.setValue(value);
        valueBar.setColor(color);
        // Animates the fill from 0 up to the final value over 2000 milliseconds, so each bar grows
        // in when the view is created.
        valueBar.animate(0, value, 2000);
    }

    //Hides the compare button and asks the listener to compare the results
    public void onClickCompare(View view) {
        // With no attached listener the click is ignored and the button stays visible, so the user
        // is never left with neither button nor charts.
        if (mListener != null) {
            mBtCompare.setVisibility(View.GONE);
            mListener.compareResults();
        }
    }

    //Sets the data for the rank comparison
    public void loadRankData(int generalScore, int ageScore) {
        // The width is read at call time, so it is only meaningful once the parent has been laid
        // out; half of it becomes each chart's minimum height, which suits the half-circle shape
        // set in showPieChart.
        mRankContainerWidth = ((View)mCompContainer.getParent()).getWidth();
        mGeneralCompChart.setMinimumHeight((int)mRankContainerWidth/2);
        mAgeCompChart.setMinimumHeight((int)mRankContainerWidth/2);

        showPieChart(mGeneralCompChart, generalScore);
        showPieChart(mAgeCompChart, ageScore);

        // The container is revealed only after both charts have their data, so they appear already
        // filled and start their animation.
        mCompContainer.setVisibility(View.VISIBLE);
    }

    //Shows the compare button and removes the chart container
    public void reloadCompareButton() {
        // Reverses onClickCompare and loadRankData: the charts are hidden and the button is
        // offered again.
        mCompContainer.setVisibility(View.GONE);
        mBtCompare.setVisibility(View.VISIBLE);
    }

    //Sets the configuration for the pie chart that holds the rank comparison
    private void showPieChart(PieChart pieChart, int score) {
        //Set pie chart data
        int filled = score / 2;
        // Filled and unfilled always add up to 50, so filled/50 gives the share of the half ring;
        // a score of 73 gives 36 and 14, about 72 percent, with integer division dropping the half
        // point.
        int unfilled = 50 - filled;

        int unfilledColor = getResources().getColor(R.color.score_bar_unfilled);
        int transparentColor = Color.argb(150,
                Color.red(unfilledColor),
                Color.green(unfilledColor),
                Color.blue(unfilledColor));
        transparentColor = Color.argb(90, 150, 150, 150);
        int filledColor = Color.rgb(242, 213, 86);

        List<PieEntry> yEntries = new ArrayList<>();
        yEntries.add(new PieEntry(filled));
        yEntries.add(new PieEntry(unfilled));

        PieDataSet pieDataSet = new PieDataSet(yEntries, "");
        // Colours follow entry order: the first entry (filled) is yellow, the second (unfilled) is
        // translucent grey.
        pieDataSet.setColors(new int[] {filledColor, transparentColor});
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);

        pieChart.setData(pieData);
        // An 80 percent hole turns the pie into a thin ring, leaving room for the centre text.
        pieChart.setHoleRadius(80f);
        pieChart.setHoleColor(Color.TRANSPARENT);

        //Set the center text
        SpannableStringBuilder centerTextBuilder = new SpannableStringBuilder();
        int bigText = (int)getResources().getDimension(R.dimen.start_text_big);
        int mediumText = (int)getResources().getDimension(R.dimen.start_text_medium);
        int smallText = (int)getResources().getDimension(R.dimen.start_text_small);

        //Set text properties
        centerTextBuilder.append(getContext().getResources().getString(R.string.better_than));
        // Each limit marks where the text just appended ends, so every span covers exactly one
        // piece; if the label has 12 characters, it spans 0–12, the separator sits at 12, a score
        // of "85" spans 13–15 and "%" spans 15–16.
        int amountLimit = centerTextBuilder.length();
        centerTextBuilder.setSpan(new ForegroundColorSpan(unfilledColor),
                0, amountLimit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerTextBuilder.setSpan(new AbsoluteSizeSpan(smallText),
                0, amountLimit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        centerTextBuilder.append(System.getProperty("line.separator"));

        //Set score
        centerTextBuilder.append(String.valueOf(score));
        int score_limit = centerTextBuilder.length();
        centerTextBuilder.setSpan(new ForegroundColorSpan(filledColor),
                amountLimit + 1, score_limit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerTextBuilder.setSpan(new AbsoluteSizeSpan(bigText),
                amountLimit + 1, score_limit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Set quantifier
        centerTextBuilder.append("%");
        int percentageLimit = centerTextBuilder.length();
        // The percent sign keeps the score's colour but uses the small size, so the number stands
        // out.
        centerTextBuilder.setSpan(new AbsoluteSizeSpan(smallText),
                score_limit, percentageLimit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerTextBuilder.setSpan(new ForegroundColorSpan(filledColor),
                score_limit, percentageLimit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pieChart.setCenterText(centerTextBuilder);
        pieChart.setTouchEnabled(false);
        // Starting at 180 degrees with a 180 degree sweep draws only the upper half of the ring,
        // filled from left to right.
        pieChart.setRotationAngle(180);
        pieChart.setMaxAngle(180);
        Description description = new Description();
        description.setText("");
        // An empty description hides the chart's default description label, and together with the
        // disabled legend this leaves only the ring and the centre text.
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);

        // Animates the ring along the Y axis over 1000 milliseconds with a quadratic ease-in.
        pieChart.animateY(1000, Easing.EasingOption.EaseInQuad);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails right away instead of
            // failing later on a compare click.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called when the user asks for a comparison; the implementation is expected to answer
         * with loadRankData or reloadCompareButton.
         */
        void compareResults();
    }
}
