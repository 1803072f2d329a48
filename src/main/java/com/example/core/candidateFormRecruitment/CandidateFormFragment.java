/*
 * Shows one form's flattened rows as a vertical RecyclerView list driven by
 * FormSectionHeaderAdapter; the rows arrive through the arguments bundle under "formlist". The
 * fragment registers itself as that adapter's input-field listener and relays its document, option
 * and country requests to the host activity, but only when the host is a
 * CandidateFormRecruitmentActivity. Create it with getInstance so that onCreate finds the list
 * before onViewCreated hands it to the adapter.
 */
package com.example.core.candidateFormRecruitment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.BaseFragment;

import java.util.ArrayList;

public class CandidateFormFragment extends BaseFragment implements FormSectionHeaderAdapter.getInputFieldListener {

    private RecyclerView mRecyclerview;
    private AppCompatButton mBtnSubmit;
    private ArrayList<CandidateFormSectionModel> mSectionList;

    /**
     * Putting the list in the arguments keeps it available when the system recreates the fragment.
     * The models must be Parcelable for putParcelableArrayList.
     */
    public static CandidateFormFragment getInstance(ArrayList<CandidateFormSectionModel> sectionList) {
        CandidateFormFragment frag = new CandidateFormFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("formlist", sectionList);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mSectionList stays null and that null is what reaches the adapter in
        // onViewCreated.
        if (getArguments() != null) {
            mSectionList = getArguments().getParcelableArrayList("formlist");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_candidate_form;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerview = view.findViewById(R.id.recyclerViewForm);
        mBtnSubmit = view.findViewById(R.id.btnSubmit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(linearLayoutManager);

        FormSectionHeaderAdapter adapter = new FormSectionHeaderAdapter(getActivity(), mSectionList);
        mRecyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener is registered after setAdapter. Callbacks from the adapter land in
        // showDocument, showOption and showCountry below.
        adapter.saveFieldListener(this);

        // The button only shows a message with an empty title; nothing here sends the form.
        mBtnSubmit.setOnClickListener(v -> {
            AlertDialogue.showAlertDialogue(getActivity(), "", StringConstant.SUBMIT_MESSAGE);
        });

    }

    /**
     * Only ever makes the button visible, so passing false leaves its visibility as it was. Must
     * be called after onViewCreated has set mBtnSubmit.
     */
    public void showSubmitButton(boolean isDocumentMissed) {
        if (isDocumentMissed) {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDocument(CandidateFormSectionModel model, String fieldType) {
        // When the host is another activity, or getActivity() returns null after detaching, the
        // request is dropped with no effect; the same holds for the two methods below.
        if (getActivity() instanceof CandidateFormRecruitmentActivity) {
            ((CandidateFormRecruitmentActivity) getActivity()).showDocumentValue(model, fieldType);
        }
    }

    @Override
    public void showOption(String slug, String value, String fieldType) {
        if (getActivity() instanceof CandidateFormRecruitmentActivity) {
            ((CandidateFormRecruitmentActivity) getActivity()).showOptionValue(slug, value, fieldType);
        }
    }

    @Override
    public void showCountry(String countrySlug) {
        if (getActivity() instanceof CandidateFormRecruitmentActivity) {
            ((CandidateFormRecruitmentActivity) getActivity()).openCountryList(countrySlug);
        }
    }

}
