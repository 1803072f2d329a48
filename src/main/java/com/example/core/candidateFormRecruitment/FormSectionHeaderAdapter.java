/*
 * Draws a form as a RecyclerView list, one row per CandidateFormSectionModel. Every row inflates
 * the same layout, which holds the views for all field kinds. onBindViewHolder compares the row's
 * field type with StringConstant values, shows the matching block and hides the rest. User input
 * goes to one getInputFieldListener, set by saveFieldListener: typed text and picked options go
 * through showOption with the field's slug, the country picker through showCountry, and every
 * other action through showDocument with the whole model. Each handler reads the listener when the
 * event fires and drops the event while it is null; text fields report when they lose focus, not
 * on each keystroke.
 */
package com.example.core.candidateFormRecruitment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.example.core.utils.DateUtil;
import com.example.core.utils.ImageUtil;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

/**
 * Adapter over a list of form rows. The context, list and listener are shared by every bound row.
 */
public class FormSectionHeaderAdapter extends RecyclerView.Adapter<FormSectionHeaderAdapter.SectionViewHolder> {

    /**
     * The constructor keeps the caller's list reference, so items are read from that list at bind
     * time and the count is its current size; changes to it need the usual RecyclerView notify
     * calls to show.
     */
    private ArrayList<CandidateFormSectionModel> mFormList;
    /**
     * Used to inflate rows, resolve colors and build the option check boxes and radio buttons at
     * bind time.
     */
    private Context mContext;
    /**
     * Null until saveFieldListener is called; every handler below checks it before calling out.
     */
    private getInputFieldListener mFieldListener;

    public FormSectionHeaderAdapter(Context mContext, ArrayList<CandidateFormSectionModel> mFormList) {
        this.mContext = mContext;
        this.mFormList = mFormList;
    }


    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View mvView = LayoutInflater.from(mContext).inflate(R.layout.form_section_header_list_layout, parent, false);
        return new SectionViewHolder(mvView);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // Final so the anonymous listeners below can capture it. Each bind replaces the listeners
        // it sets, so a reused holder reports against the row it now shows.
        final CandidateFormSectionModel candidateFormSectionModel = mFormList.get(position);

        // Check boxes and radio buttons are added at runtime, so a reused holder still holds the
        // previous row's options; clearing both containers first keeps options from piling up
        // across binds.
        holder.mLlCheckBox.removeAllViews();
        holder.mLlRadio.removeAllViews();

        /* bind section title */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.Section)) {
            // Each block below is tested on its own, not as an else-if chain, and hides itself
            // when the type differs. Every block must set visibility in both branches, or a reused
            // holder would keep showing the last row's block. A section title is title-cased
            // through StringUtil.
            holder.mTxtSectionTitle.setTextColor(mContext.getColor(R.color._4F4F4F));
            holder.mTxtSectionTitle.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getTitle())) {
                holder.mTxtSectionTitle.setText(StringUtil.toTitleCase(candidateFormSectionModel.getTitle()));
            }
        } else {
            holder.mTxtSectionTitle.setVisibility(View.GONE);
        }

        /* bind document header */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.DocumentHeader)) {
            // Same shape as the section title, with its own color and view.
            holder.mTxtDocumentHeader.setTextColor(mContext.getColor(R.color._3161C0));
            holder.mTxtDocumentHeader.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getTitle())) {
                holder.mTxtDocumentHeader.setText(StringUtil.toTitleCase(candidateFormSectionModel.getTitle()));
            }
        } else {
            holder.mTxtDocumentHeader.setVisibility(View.GONE);
        }

        /* bind document title */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.DocumentTitle)) {
            // A document row shows a title plus view and upload controls; the view text gets
            // login_bg_color unless the stored URL is the literal text "null", in which case it
            // gets white_color.
            holder.mLlMainCompliance.setVisibility(View.VISIBLE);
            holder.mTxtDocumentTitle.setText(candidateFormSectionModel.getTitle());
            if (!candidateFormSectionModel.getDocument_url().equals("null")) {
                holder.mTxtDocumentView.setTextColor(mContext.getColor(R.color.login_bg_color));
            } else {
                holder.mTxtDocumentView.setTextColor(mContext.getColor(R.color.white_color));
            }
        } else {
            holder.mLlMainCompliance.setVisibility(View.GONE);
            // The view text color is reset on non-document rows as well, so a reused holder does
            // not keep the color from a document row.
            holder.mTxtDocumentView.setTextColor(mContext.getColor(R.color.white_color));
        }

        // Set on every row whatever its type. A VIEW request goes out only when the URL is not a
        // Java null; this check is separate from the "null" text compared above.
        holder.mTxtDocumentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFieldListener != null) {
                    if (candidateFormSectionModel.getDocument_url() != null) {
                        mFieldListener.showDocument(candidateFormSectionModel, StringConstant.VIEW);
                    }
                }
            }
        });

        // Upload hands over the whole model with the UPLOAD action, and the listener decides what
        // to do with it.
        holder.mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFieldListener != null) {
                    mFieldListener.showDocument(candidateFormSectionModel, StringConstant.UPLOAD);
                }
            }
        });

        /* bind switch */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.SwitchInput)) {
            holder.mLlSwitch.setVisibility(View.VISIBLE);
            holder.mTxtSwitchLabel.setText(candidateFormSectionModel.getLabel());

            // A stored "1" means on, and any other value means off. The listener of the row this
            // holder showed before is taken off first, so setting the state reports no change.
            holder.mSwitchCompat.setOnCheckedChangeListener(null);
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                if (candidateFormSectionModel.getText().equals("1")) {
                    holder.mSwitchCompat.setChecked(true);
                } else {
                    holder.mSwitchCompat.setChecked(false);
                }
            } else {
                holder.mSwitchCompat.setChecked(false);
            }

            // On a toggle the model's text becomes "1" or "0", and the model is passed on with its
            // field type. With no listener set, the model is left unchanged as well.
            holder.mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (mFieldListener != null) {
                        if (isChecked) {
                            candidateFormSectionModel.setText("1");
                        } else {
                            candidateFormSectionModel.setText("0");
                        }
                        mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                    }


                }
            });
        } else {
            holder.mLlSwitch.setVisibility(View.GONE);
        }

        /* bind date picker */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.DatePicker)) {

            // The stored date text goes through DateUtil.funDDMMYYYY for display, and an empty
            // value clears the view so a reused holder shows no old date.
            holder.mLlDate.setVisibility(View.VISIBLE);
            holder.mTxtDateLabel.setText(candidateFormSectionModel.getLabel());

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                holder.mTxtDate.setText(DateUtil.funDDMMYYYY(candidateFormSectionModel.getText()));
            } else {
                holder.mTxtDate.setText("");
            }

            // A tap on the date hands the row to showDocument with its own field type instead of a
            // fixed action.
            holder.mTxtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mFieldListener != null) {
                        mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                    }
                }
            });

        } else {
            holder.mLlDate.setVisibility(View.GONE);
        }

        /* bind time picker */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.TimePicker)) {
            // The stored time text is shown as is, without formatting.
            holder.mLlTime.setVisibility(View.VISIBLE);
            holder.mTxtTimeLabel.setText(candidateFormSectionModel.getLabel());

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                holder.mTxtTime.setText(candidateFormSectionModel.getText());
            } else {
                holder.mTxtTime.setText("");
            }

            // Here the whole time container takes the tap, not only the time text.
            holder.mLlTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mFieldListener != null) {
                        mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                    }
                }
            });

        } else {
            holder.mLlTime.setVisibility(View.GONE);
        }

        /* bind name input */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.NameInput)) {

            // A name row holds two values, each with its own label, stored value and slug.
            holder.mLlNameInput.setVisibility(View.VISIBLE);
            holder.mTxtFirstNameLabel.setText(candidateFormSectionModel.getFirst_label());
            holder.mTxtLastNameLabel.setText(candidateFormSectionModel.getLast_label());

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getFirst_name())) {
                holder.mEtFirstname.setText(candidateFormSectionModel.getFirst_name());
            } else {
                holder.mEtFirstname.setText("");
            }

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getLast_name())) {
                holder.mEtLastname.setText(candidateFormSectionModel.getLast_name());
            } else {
                holder.mEtLastname.setText("");
            }

            // When focus leaves the field (b is false), the first-name slug and the current text
            // go to showOption. The model is not written here, so what a later bind shows depends
            // on what the listener stores.
            holder.mEtFirstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getFirst_slug(),
                                    holder.mEtFirstname.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

            // Same as the first name, but with the last-name slug.
            holder.mEtLastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getLast_slug(),
                                    holder.mEtLastname.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });
        } else {
            holder.mLlNameInput.setVisibility(View.GONE);
        }

        /* bind address */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.AddressInput)) {

            // An address row has five parts. The four text fields each report on focus loss with
            // their own slug, and the country is a tap target instead of an edit field.
            holder.mLlAddress.setVisibility(View.VISIBLE);
            holder.mTxtAddressLabel.setText(candidateFormSectionModel.getAddress_label());
            holder.mTxtPostalLabel.setText(candidateFormSectionModel.getZip_label());
            holder.mTxtCityLabel.setText(candidateFormSectionModel.getCity_label());
            holder.mTxtCountryLabel.setText(candidateFormSectionModel.getCountry_label());
            holder.mTxtStateLabel.setText(candidateFormSectionModel.getRegion_label());

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getAddress())) {
                holder.mEtAddress.setText(candidateFormSectionModel.getAddress());
            } else {
                holder.mEtAddress.setText("");
            }
            // Each address edit field follows the same pattern: show the stored value or empty
            // text, then send slug and text on blur.
            holder.mEtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getAddress_slug(),
                                    holder.mEtAddress.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getZip())) {
                holder.mEtZipPostal.setText(candidateFormSectionModel.getZip());
            } else {
                holder.mEtZipPostal.setText("");
            }

            holder.mEtZipPostal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getZip_slug(),
                                    holder.mEtZipPostal.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getCity())) {
                holder.mEtCity.setText(candidateFormSectionModel.getCity());
            } else {
                holder.mEtCity.setText("");
            }

            holder.mEtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getCity_slug(),
                                    holder.mEtCity.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getRegion())) {
                holder.mEtState.setText(candidateFormSectionModel.getRegion());
            } else {
                holder.mEtState.setText("");
            }


            holder.mEtState.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getRegion_slug(),
                                    holder.mEtState.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

            // The country shows blank when the value is empty, null or the literal text "null".
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getCountry()) && !candidateFormSectionModel.getCountry().equals("null")) {
                holder.mTxtCountry.setText(candidateFormSectionModel.getCountry());
            } else {
                holder.mTxtCountry.setText("");
            }

            // The country tap sends only the country slug, through the separate showCountry
            // callback.
            holder.mTxtCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFieldListener != null) {
                        mFieldListener.showCountry(candidateFormSectionModel.getCountry_slug());
                    }

                }
            });


        } else {
            holder.mLlAddress.setVisibility(View.GONE);
        }

        /* Single Line Binding*/
        // A NumberInput row is drawn with the single-line views too, with a number keyboard.
        final boolean isNumberInput = candidateFormSectionModel.getFieldType().equals(StringConstant.NumberInput);
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.SingleLineInput) || isNumberInput) {

            holder.mLlSingleline.setVisibility(View.VISIBLE);
            // The input type is set on every bind because a reused holder may last have shown a
            // row of the other kind; a number row gets the number keyboard.
            holder.mEtSingleline.setInputType(isNumberInput ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

            // Empty stored text clears the field so a reused holder shows none of the previous
            // row's input.
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                holder.mEtSingleline.setText(candidateFormSectionModel.getText());
            } else {
                holder.mEtSingleline.setText("");
            }

            holder.mTxtSingleLineLabel.setText(candidateFormSectionModel.getLabel());

            holder.mEtSingleline.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    // On focus loss, a single-line text row goes through showOption with its slug,
                    // while a number row goes through showDocument (see below).
                    if (!b) {
                        if (mFieldListener != null) {
                            if (isNumberInput) {
                                // A number is saved from the row's model, which showDocumentValue reads.
                                candidateFormSectionModel.setText(holder.mEtSingleline.getText().toString());
                                mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                            } else {
                                mFieldListener.showOption(candidateFormSectionModel.getSlug(),
                                        holder.mEtSingleline.getText().toString(), candidateFormSectionModel.getFieldType());
                            }
                        }
                    }

                }
            });
        } else {
            holder.mLlSingleline.setVisibility(View.GONE);
        }
        /* Signature Binding*/
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.SignaturePad)) {

            // The label view here is filled from the model's text value, not from getLabel.
            holder.mLlSignature.setVisibility(View.VISIBLE);

            holder.mTxtSignatureLabel.setText(candidateFormSectionModel.getText());

            // The bitmap is decoded from the Base64 signature only when one is stored. When there
            // is none, the image is hidden and the "tap here" text shows.
            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getSignature())) {


                // ImageUtil turns the stored Base64 signature into a bitmap for the image view.
                Bitmap mBitmap = ImageUtil.convertBase64ToBitmap(candidateFormSectionModel.getSignature());
                holder.mImgAuthorizedSign.setImageBitmap(mBitmap);
                holder.mTxtAuthorizedTapHere.setVisibility(View.GONE);
                holder.mImgAuthorizedSign.setVisibility(View.VISIBLE);

                // A tap on an existing signature hands the row to showDocument with its field
                // type.
                holder.mImgAuthorizedSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFieldListener != null) {
                            mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                        }

                    }
                });
            } else {
                holder.mImgAuthorizedSign.setVisibility(View.GONE);
                holder.mTxtAuthorizedTapHere.setVisibility(View.VISIBLE);
            }

            // Set whether or not a signature exists, so the "tap here" text always reports the row
            // while it is visible.
            holder.mTxtAuthorizedTapHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mFieldListener != null) {
                        mFieldListener.showDocument(candidateFormSectionModel, candidateFormSectionModel.getFieldType());
                    }

                }
            });

        } else {
            holder.mLlSignature.setVisibility(View.GONE);
        }
        /* Multi Line Binding*/
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.MultiLineInput)) {

            // Multi-line rows follow the single-line text path: the stored text or empty text is
            // shown, and the slug and text go to showOption on blur.
            holder.mLlMultiline.setVisibility(View.VISIBLE);

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                holder.mEtMultiline.setText(candidateFormSectionModel.getText());
            } else {
                holder.mEtMultiline.setText("");
            }

            holder.mTxtMultiLineLabel.setText(candidateFormSectionModel.getLabel());

            holder.mEtMultiline.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (!b) {
                        if (mFieldListener != null) {
                            mFieldListener.showOption(candidateFormSectionModel.getSlug(),
                                    holder.mEtMultiline.getText().toString(), candidateFormSectionModel.getFieldType());
                        }
                    }
                }
            });

        } else {
            holder.mLlMultiline.setVisibility(View.GONE);
        }

        /* checkbox Binding */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.Checkbox)) {

            // Each option becomes a new check box in the cleared container, checked when the
            // option is marked selected.
            holder.mLlCheckboxMain.setVisibility(View.VISIBLE);
            holder.mTxtCheckboxLabel.setText(candidateFormSectionModel.getLabel());
            final ArrayList<OptionModel> mOptionList = candidateFormSectionModel.getOptionList();

            // With an empty option list only the label shows. For example, options "A" and "B"
            // give two boxes, and a tap on "B" sends (slug, "B", field type).
            if (mOptionList.size() != 0) {
                final AppCompatCheckBox[] mBoxes = new AppCompatCheckBox[mOptionList.size()];
                for (int i = 0; i < mOptionList.size(); i++) {

                    mBoxes[i] = new AppCompatCheckBox(mContext);
                    mBoxes[i].setText(mOptionList.get(i).getOptionValue());
                    mBoxes[i].setTextColor(mContext.getColor(R.color._4F4F4F));
                    // The float overload of setTextSize takes scaled pixels, so this is 18sp.
                    mBoxes[i].setTextSize(18f);
                    holder.mLlCheckBox.addView(mBoxes[i]);

                    if (mOptionList.get(i).isSelected()) {
                        mBoxes[i].setChecked(true);
                    }

                    // Copied to a final local so the anonymous listener can capture the loop
                    // index.
                    final int finalI = i;
                    // A click sends the option's value whether the box was checked or unchecked;
                    // the new checked state is not passed on, and the model's selection is not
                    // changed here.
                    mBoxes[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFieldListener != null) {
                                mFieldListener.showOption(candidateFormSectionModel.getSlug(),
                                        mOptionList.get(finalI).getOptionValue(), candidateFormSectionModel.getFieldType());
                            }
                        }
                    });
                }
            }

        } else {
            holder.mLlCheckboxMain.setVisibility(View.GONE);
        }

        /* radio button Binding */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.RadioButton)) {

            // Radio options are rebuilt on every bind in the same way as the check boxes.
            holder.mLlRadioMain.setVisibility(View.VISIBLE);
            holder.mTxtRadioLabel.setText(candidateFormSectionModel.getLabel());
            final ArrayList<OptionModel> mOptionList = candidateFormSectionModel.getOptionList();
            if (mOptionList.size() != 0) {
                final AppCompatRadioButton[] mRadioButton = new AppCompatRadioButton[mOptionList.size()];
                for (int i = 0; i < mOptionList.size(); i++) {

                    mRadioButton[i] = new AppCompatRadioButton(mContext);
                    mRadioButton[i].setText(mOptionList.get(i).getOptionValue());
                    mRadioButton[i].setTextColor(mContext.getColor(R.color._4F4F4F));
                    mRadioButton[i].setTextSize(18f);
                    // RadioGroup tracks its checked child by view id, so each runtime button needs
                    // a unique id for the group to keep one choice.
                    mRadioButton[i].setId(View.generateViewId());
                    holder.mLlRadio.addView(mRadioButton[i]);

                    // The button is already in the group here, so checking it unchecks any earlier
                    // one. If options X and Y are both marked selected, only Y ends up checked.
                    if (mOptionList.get(i).isSelected()) {
                        mRadioButton[i].setChecked(true);
                    }

                    final int finalI = i;
                    // As with check boxes, the tapped option's value is sent with the row's slug
                    // and field type.
                    mRadioButton[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFieldListener != null) {
                                mFieldListener.showOption(candidateFormSectionModel.getSlug(),
                                        mOptionList.get(finalI).getOptionValue(), candidateFormSectionModel.getFieldType());
                            }
                        }
                    });
                }
            }

        } else {
            holder.mLlRadioMain.setVisibility(View.GONE);
        }

        /* html Binding */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.HtmlContent)) {

            // Html.fromHtml turns the stored markup into styled text; the label above it shows the
            // model's description.
            holder.mLlHtml.setVisibility(View.VISIBLE);
            holder.mTxtHtmlContent.setText(Html.fromHtml(candidateFormSectionModel.getHtmlContent()));
            holder.mTxtHtmlLabel.setText(candidateFormSectionModel.getDescription());

        } else {
            holder.mLlHtml.setVisibility(View.GONE);
        }

        /* select list Binding */
        if (candidateFormSectionModel.getFieldType().equals(StringConstant.SelectList)) {

            // The select-list row shows the chosen text, or empty text, under its label.
            holder.mLlSelectJob.setVisibility(View.VISIBLE);
            holder.mTxtSelectJobLabel.setText(candidateFormSectionModel.getLabel());

            if (!StringUtil.isNullOrEmpty(candidateFormSectionModel.getText())) {
                holder.mTxtSelectJobTitle.setText(candidateFormSectionModel.getText());
            } else {
                holder.mTxtSelectJobTitle.setText("");
            }

            // A tap anywhere on the container goes to showDocument with the fixed SelectList
            // action instead of the row's field type.
            holder.mLlSelectJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFieldListener != null) {
                        mFieldListener.showDocument(candidateFormSectionModel, StringConstant.SelectList);
                    }

                }
            });

        } else {
            holder.mLlSelectJob.setVisibility(View.GONE);
        }


    }

    /**
     * Handlers that are already bound read this field when an event fires, so setting it takes
     * effect without a rebind; events before the call are dropped.
     */
    public void saveFieldListener(getInputFieldListener mFieldListener) {
        this.mFieldListener = mFieldListener;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size each time, so it follows changes to that list.
        return mFormList.size();
    }

    /**
     * Looks up every view of the shared row layout once per holder. onBindViewHolder then only
     * toggles visibility and fills in values.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTxtSectionTitle;
        RecyclerView mRecyclerView;
        LinearLayout mLlRadioMain, mLlCheckBox, mLlCheckboxMain, mLlTime, mLlDate, mLlNameInput, mLlAddress;
        AppCompatTextView mTxtRadioLabel;
        RadioGroup mLlRadio;
        AppCompatTextView mTxtCheckboxLabel, mTxtTime, mTxtTimeLabel, mTxtDate, mTxtDateLabel;
        AppCompatEditText mEtFirstname, mEtLastname, mEtAddress, mEtZipPostal, mEtCity, mEtState, mEtMultiline, mEtSingleline;
        AppCompatTextView mTxtFirstNameLabel, mTxtLastNameLabel, mTxtAddressLabel, mTxtPostalLabel, mTxtCityLabel, mTxtStateLabel, mTxtCountry;
        AppCompatTextView mTxtCountryLabel, mTxtMultiLineLabel, mTxtSingleLineLabel, mTxtSwitch, mTxtSwitchLabel, mTxtDocumentTitle, mTxtDocumentView;
        SwitchCompat mSwitchCompat;
        AppCompatButton mBtnUpload;
        LinearLayout mLlMultiline, mLlSingleline, mLlSwitch, mLlMainCompliance, mLlSignature, mLlHtml, mLlSelectJob;
        AppCompatTextView mTxtDocumentHeader, mTxtAuthorizedTapHere, mTxtSignatureLabel, mTxtHtmlLabel, mTxtHtmlContent;
        AppCompatImageView mImgAuthorizedSign;
        AppCompatTextView mTxtSelectJobLabel, mTxtSelectJobTitle;
        AppCompatImageButton mImgBtnSelectJob;

        /**
         * Private, but still reachable from onCreateViewHolder because the holder is an inner
         * class of the adapter.
         */
        private SectionViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtSectionTitle = itemView.findViewById(R.id.txtSectionTitle);
            mTxtDocumentHeader = itemView.findViewById(R.id.txtDocumentHeader);
            mRecyclerView = itemView.findViewById(R.id.recyclerViewSection);
            mLlRadioMain = itemView.findViewById(R.id.llRadioMain);
            mLlRadio = itemView.findViewById(R.id.llRadio);
            mTxtRadioLabel = itemView.findViewById(R.id.txtRadioLabel);
            mLlCheckboxMain = itemView.findViewById(R.id.llCheckBoxMain);
            mLlCheckBox = itemView.findViewById(R.id.llCheckBox);
            mTxtCheckboxLabel = itemView.findViewById(R.id.txtCheckboxLabel);
            mLlTime = itemView.findViewById(R.id.cardviewTime);
            mTxtTime = itemView.findViewById(R.id.txtTime);
            mTxtTimeLabel = itemView.findViewById(R.id.txtTimeLabel);
            mLlDate = itemView.findViewById(R.id.llDate);
            mTxtDate = itemView.findViewById(R.id.txtDate);
            mTxtDateLabel = itemView.findViewById(R.id.txtDateLabel);
            mLlNameInput = itemView.findViewById(R.id.llNameInput);
            mEtFirstname = itemView.findViewById(R.id.etFirstname);
            mEtLastname = itemView.findViewById(R.id.etLastname);
            mTxtFirstNameLabel = itemView.findViewById(R.id.txtFirstnameLabel);
            mTxtLastNameLabel = itemView.findViewById(R.id.txtLastNameLabel);
            mLlAddress = itemView.findViewById(R.id.llAddress);
            mTxtAddressLabel = itemView.findViewById(R.id.txtAddressLabel);
            mTxtPostalLabel = itemView.findViewById(R.id.txtpostalLabel);
            mTxtStateLabel = itemView.findViewById(R.id.txtStateLabel);
            mTxtCityLabel = itemView.findViewById(R.id.txtCityLabel);
            mTxtCountryLabel = itemView.findViewById(R.id.txtCountryLabel);
            mEtAddress = itemView.findViewById(R.id.etAddress);
            mEtCity = itemView.findViewById(R.id.etCityValue);
            mEtState = itemView.findViewById(R.id.etState);
            mTxtCountry = itemView.findViewById(R.id.txtCountry);
            mEtZipPostal = itemView.findViewById(R.id.etPostal);
            mLlMultiline = itemView.findViewById(R.id.llMultilineLine);
            mEtMultiline = itemView.findViewById(R.id.etMultiline);
            mTxtMultiLineLabel = itemView.findViewById(R.id.txtMultiLineLabel);
            mLlSingleline = itemView.findViewById(R.id.llSingleLine);
            mEtSingleline = itemView.findViewById(R.id.etSingleLine);
            mTxtSingleLineLabel = itemView.findViewById(R.id.txtSingleLineLabel);
            mLlSwitch = itemView.findViewById(R.id.llSwitch);
            mTxtSwitch = itemView.findViewById(R.id.txtSwitch);
            mTxtSwitchLabel = itemView.findViewById(R.id.txtSwitchLabel);
            mSwitchCompat = itemView.findViewById(R.id.switchCompat);
            mLlMainCompliance = itemView.findViewById(R.id.llMainCompliance);
            mTxtDocumentTitle = itemView.findViewById(R.id.txtDocumentTitle);
            mTxtDocumentView = itemView.findViewById(R.id.txtDocumentView);
            mBtnUpload = itemView.findViewById(R.id.btnUpload);
            mLlSignature = itemView.findViewById(R.id.llSignature);
            mTxtAuthorizedTapHere = itemView.findViewById(R.id.txtAuthorizedTapHere);
            mTxtSignatureLabel = itemView.findViewById(R.id.txtSignatureLabel);
            mImgAuthorizedSign = itemView.findViewById(R.id.imgAuthorizedSign);
            mLlHtml = itemView.findViewById(R.id.llHtml);
            mTxtHtmlLabel = itemView.findViewById(R.id.txtHtmlLabel);
            mTxtHtmlContent = itemView.findViewById(R.id.txtHtmlContent);
            mLlSelectJob = itemView.findViewById(R.id.llSelectJob);
            mTxtSelectJobLabel = itemView.findViewById(R.id.txtSelectJobLabel);
            mTxtSelectJobTitle = itemView.findViewById(R.id.txtSelectTitle);
            mImgBtnSelectJob = itemView.findViewById(R.id.imgBtnSelectJob);
        }
    }

    /**
     * The three callbacks through which all row input leaves the adapter.
     */
    public interface getInputFieldListener {
        /**
         * slug names the field, mValue is the typed text or the value of the tapped option, and
         * fieldType is the row's type constant.
         */
        void showOption(String slug, String mValue, String fieldType);

        /**
         * Gets only the country slug from an address row, not its current value.
         */
        void showCountry(String countrySlug);

        /**
         * type is VIEW, UPLOAD, SelectList or the row's own field type, and it tells the receiver
         * which action the model arrived for.
         */
        void showDocument(CandidateFormSectionModel candidateFormSectionModel, String type);
    }


}
