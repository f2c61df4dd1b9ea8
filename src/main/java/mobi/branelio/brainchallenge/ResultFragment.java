/*
 * Builds the end-of-session summary screen: how many exercises were done, how long the session
 * lasted, and the total score drawn on two value bars. It can also fade in a "new max score" card
 * and a "new rank" card. newInstance packs the session results into the argument Bundle, onCreate
 * copies them into fields, and onCreateView reads only those fields to fill and animate the
 * layout. The fragment must therefore be created through newInstance so the score list exists by
 * the time the view is built. The two cards are hidden at first and appear on separate delays, the
 * rank card first and the score card one second later.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.ValueTextFormatter;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.models.data.RankDetailData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.utils.Helpers;

/**
 * A simple {@link Fragment} subclass.
 */
public class ResultFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back by onCreate; both sides must use the same
     * key, or the value comes back as null, 0 or false.
     */
    private static final String RANK_DETAIL = "rankDetail";
    private static final String CUR_STATE_DETAILS = "curStateDetails";
    private static final String SESSION_TIME = "sessionTime";
    private static final String NEW_MAX_SCORE = "newMaxScore";
    private static final String NEW_MAX_RANK = "newMaxRank";

    /**
     * Per-stimulus results of the session; its size is the exercise count and its scores are
     * summed in onCreateView, so the view needs it to be non-null.
     */
    private ArrayList<StimulusScoreState> mCurrentStateDetails;
    private RankDetailData mRankDetail;
    private int mSessionTime;
    private boolean mNewMaxScore;
    private boolean mNewMaxRank;

    /**
     * Kept as fields rather than locals so the delayed Runnables in onCreateView can reach the
     * cards after that method has returned.
     */
    private CardView cardMaxScore;
    private CardView cardMaxRank;


    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs travel
     * through the arguments Bundle instead of constructor parameters.
     */
    public ResultFragment() {}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ResultFragment.
     */
    public static ResultFragment newInstance(RankDetailData rankDetail, ArrayList<StimulusScoreState>
                                             curStateDetails, int sessionTime, boolean newMaxScore,
                                             boolean newMaxRank ) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        // Stored as Serializable, so RankDetailData, StimulusScoreState and the list must all be
        // serializable for the Bundle to survive being saved and restored.
        args.putSerializable(RANK_DETAIL, rankDetail);
        args.putSerializable(CUR_STATE_DETAILS, curStateDetails);
        args.putInt(SESSION_TIME, sessionTime);
        args.putBoolean(NEW_MAX_SCORE, newMaxScore);
        args.putBoolean(NEW_MAX_RANK, newMaxRank);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults (null list, 0, false), and onCreateView
        // then cannot count the exercises.
        if ( getArguments() != null ){
            mRankDetail = (RankDetailData) getArguments().getSerializable(RANK_DETAIL);
            mCurrentStateDetails = (ArrayList<StimulusScoreState>) getArguments()
                    .getSerializable(CUR_STATE_DETAILS);
            mSessionTime = getArguments().getInt(SESSION_TIME);
            mNewMaxScore = getArguments().getBoolean(NEW_MAX_SCORE);
            mNewMaxRank = getArguments().getBoolean(NEW_MAX_RANK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        TextView tvNumEx = (TextView)rootView.findViewById(R.id.fra_results_general_data_num_ex);
        TextView tvTime = (TextView)rootView.findViewById(R.id.fra_results_general_data_time);

        tvNumEx.setText(String.valueOf(mCurrentStateDetails.size()));
        tvTime.setText(String.valueOf(mSessionTime) + " " +
                getResources().getString(R.string.abr_segundos));

        // acomulado sums the score of each stimulus, e.g. 40 and 55 give 95. acomuladoMax sums
        // Helpers.calculatePS(100, level) for each stimulus's level and becomes the first bar's
        // upper bound.
        float acomulado = 0;
        float acomuladoMax = 0;
        for (StimulusScoreState stimulusScoreState : mCurrentStateDetails) {
            acomulado += stimulusScoreState.getPuntuacionStimulus();
            acomuladoMax += Helpers.calculatePS(100, stimulusScoreState.getLevel());
        }


        ValueBar bar = (ValueBar) rootView.findViewById(R.id.fra_results_score_valueBar1);
        View viewColor = rootView.findViewById(R.id.fra_results_score_legend_icon_1);

        bar.setDrawValueText(true);
        bar.setDrawMinMaxText(true);
        bar.setTouchEnabled(false);
        bar.setDrawBorder(false);
        // The value is set first and then animated from 0 to the same value over 1000 ms, so the
        // bar ends at acomulado either way.
        bar.setValue(acomulado);
        bar.setMinMax(0, acomuladoMax);
        bar.setColor(getResources().getColor(R.color.progress_bar_medium));
        // The bar text shows the value rounded to a whole number (94.6 becomes "95"), hides the
        // minimum by returning an empty string, and shows the maximum rounded.
        bar.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float value, float minValue, float maxValue) {
                return String.valueOf(Math.round(value));
            }

            @Override
            public String getMinVal(float minValue) {return "";}

            @Override
            public String getMaxVal(float maxValue) {
                return String.valueOf(Math.round(maxValue));
            }
        });
        bar.animate(0, acomulado, 1000);
        viewColor.setBackgroundColor(getResources().getColor(R.color.progress_bar_medium));


        // Reuses the bar and viewColor variables for the second bar, which shows the same total
        // but against a fixed range instead of the session's own maximum.
        bar = (ValueBar) rootView.findViewById(R.id.fra_results_score_valueBar2);
        viewColor = rootView.findViewById(R.id.fra_results_score_legend_icon_2);

        bar.setDrawValueText(true);
        bar.setDrawMinMaxText(true);
        bar.setTouchEnabled(false);
        bar.setDrawBorder(false);
        bar.setValue(acomulado);
        // The upper bound here is a constant 2100 and does not depend on the stimuli played,
        // unlike the first bar's acomuladoMax.
        bar.setMinMax(0, 2100);
        bar.setColor(getResources().getColor(R.color.stimulus_blue));
        bar.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float value, float minValue, float maxValue) {
                return String.valueOf(Math.round(value));
            }

            @Override
            public String getMinVal(float minValue) {return "";}

            @Override
            public String getMaxVal(float maxValue) {
                return String.valueOf(Math.round(maxValue));
            }
        });
        bar.animate(0, acomulado, 1000);
        viewColor.setBackgroundColor(getResources().getColor(R.color.stimulus_blue));


        // Maximo puntaje
        cardMaxScore = (CardView)rootView.findViewById(R.id.fra_results_new_max_score_card);
        TextView tvMaxScore = (TextView)rootView
                .findViewById(R.id.fra_results_new_max_score_value);
        // The card text is filled even when the card will stay hidden, so it is ready if the flag
        // is set.
        tvMaxScore.setText(String.valueOf(Math.round(acomulado)));
        // Hidden unconditionally first; the card becomes visible only through the delayed Runnable
        // below, and only when mNewMaxScore is true.
        cardMaxScore.setVisibility(View.GONE);
        if ( mNewMaxScore ) {
            // After 2000 ms the card is made visible and faded from transparent to opaque: the
            // fade waits 100 ms, lasts 500 ms, and setFillAfter keeps the final opacity. This
            // lands one second after the rank card, which uses a 1000 ms delay.
            cardMaxScore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardMaxScore.setVisibility(View.VISIBLE);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setStartOffset(100);
                    alphaAnimation.setFillAfter(true);
                    cardMaxScore.startAnimation(alphaAnimation);
                }
            }, 2000);
        }


        // Nuevo nivel
        cardMaxRank = (CardView)rootView.findViewById(R.id.fra_results_new_max_rank_card);
        ImageView ivRankIcon = (ImageView)rootView.findViewById(R.id.fra_results_new_max_rank_icon);
        TextView tvMaxRank = (TextView)rootView.findViewById(R.id.fra_results_new_max_rank_value);
        // The rank is computed from the total truncated to int, so 95.9 counts as 95.
        int rank = Helpers.getInstance().calculateRank(getContext(), (int) acomulado);
        tvMaxRank.setText(String.valueOf(rank));
        // The icon is chosen by drawable name, e.g. rank 3 loads "rank_3"; a drawable with that
        // name must exist for each rank Helpers can return.
        String rankIconName = "rank_" + String.valueOf(rank);
        int resID = getResources().getIdentifier(rankIconName, "drawable",
                getContext().getPackageName());
        ivRankIcon.setImageResource(resID);
        cardMaxRank.setVisibility(View.GONE);
        if ( mNewMaxRank ){
            cardMaxRank.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardMaxRank.setVisibility(View.VISIBLE);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setStartOffset(100);
                    alphaAnimation.setFillAfter(true);
                    cardMaxRank.startAnimation(alphaAnimation);
                }
            }, 1000);
        }


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
