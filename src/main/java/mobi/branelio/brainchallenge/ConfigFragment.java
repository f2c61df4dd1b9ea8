/*
 * Shows a settings screen where the user picks an age group on a seek bar and saves it into a
 * UserData object handed to the hosting activity. newInstance stores the UserData in the
 * arguments, onCreate reads it back, and onCreateView preselects the bar from it. The save button
 * rejects progress 0, writes the chosen index into the UserData and calls the host through
 * OnFragmentInteractionListener, which onAttach requires the activity to implement and onDetach
 * clears.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import mobi.branelio.brainchallenge.models.data.UserData;

public class ConfigFragment extends Fragment {
    /**
     * Bundle key that newInstance writes the UserData under and onCreate reads it back from.
     */
    private static final String USER_DATA = "user_data";


    /**
     * Stays null when no arguments were given; in that case the first accepted save creates it.
     */
    private UserData mUserData;

    private OnFragmentInteractionListener mListener;

    public ConfigFragment() {
    }

    /**
     * The UserData travels in the arguments Bundle rather than a constructor, so the fragment
     * framework can restore it when it recreates the fragment.
     */
    public static ConfigFragment newInstance(UserData userData) {
        ConfigFragment fragment = new ConfigFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_DATA, userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUserData = (UserData) getArguments().getSerializable(USER_DATA);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_config, container, false);

        TextView textView = (TextView) view.findViewById(R.id.fra_config_text_instruction);
        textView.setText(Html.fromHtml(getString(R.string.wellcome_stimulus_2)));

        final String[] arrayGrupoEdad = getContext().getResources().getStringArray(R.array.array_grupo_edad);
        final TextView tvGrupoEdad = (TextView) view.findViewById(R.id.fra_config_grupo_edad_valor);
        final SeekBar sbGrupoEdad = (SeekBar) view.findViewById(R.id.fra_config_grupo_edad_seekbar);
        sbGrupoEdad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as an array index, so the bar's range must stay within
                // the age group array; for example, progress 2 shows the third entry.
                tvGrupoEdad.setText(arrayGrupoEdad[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (mUserData != null) {
            // setProgress fires onProgressChanged only when the value actually changes, so the
            // label is also set explicitly for a stored age equal to the bar's current progress.
            sbGrupoEdad.setProgress(mUserData.getEdad());
            tvGrupoEdad.setText(arrayGrupoEdad[mUserData.getEdad()]);
        }


        Button button = (Button) view.findViewById(R.id.button_save);

        /* Para evitar que ande en mayuscula */
        button.setTransformationMethod(null);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 counts as "no age chosen": a toast is shown and nothing is saved or sent
                // to the host.
                if (sbGrupoEdad.getProgress() == 0) {

                    Toast.makeText(
                            getContext(),
                            getResources().getString(R.string.age_not_set),
                            Toast.LENGTH_SHORT
                        ).show();

                    return;
                }

                // This changes the same UserData instance that came from the arguments, or a new
                // one when there were none, then passes it to the host.
                if (mUserData == null) {
                    mUserData = new UserData();
                }
                mUserData.setEdad(sbGrupoEdad.getProgress());
                // mListener is set in onAttach, so this relies on the click arriving while the
                // fragment is attached.
                mListener.onSaveButtonPressed(mUserData);
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException rather than later at save time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onSaveButtonPressed(UserData userData);
    }
}
