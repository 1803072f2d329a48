/*
 * Converts three server JSON payloads into one CandidateFormModel per form: the form definitions,
 * a flat answers object keyed by field slug, and an array of uploaded documents.
 * funCandidateFormNew walks each form's sections, fields, compliance entries and documents and
 * flattens them into one ordered list of CandidateFormSectionModel rows, inserting rows typed
 * "Section", "DocumentHeader" and "DocumentTitle" for headings. parseSectionItem builds each row:
 * its fieldType decides which keys are read, saved answers are copied in by slug, and document
 * rows take file and dates from the upload whose document_id matches. No state is kept between
 * calls.
 */
package com.example.core.candidateFormRecruitment;

import com.example.core.constant.StringConstant;
import com.example.core.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandidateFormManagerUtil {

    /**
     * Each form's rows come out depth-first in JSON order. Example: a section holding a
     * SingleLineInput and a Compliance field with one entry of two documents gives Section,
     * SingleLineInput, DocumentHeader, DocumentTitle, DocumentTitle. Every form needs a "sections"
     * array and every section a "fields" array, since optJSONArray yields null for a missing key
     * and length() on it throws. responseAnswer may be null, but responseDocument must not be
     * whenever a document row is built.
     */
    public static ArrayList<CandidateFormModel> funCandidateFormNew(JSONArray responseForms, JSONObject responseAnswer, JSONArray responseDocument) {
        ArrayList<CandidateFormModel> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < responseForms.length(); i++) {
            CandidateFormModel mCandidateFormNewmodel = new CandidateFormModel();
            JSONObject forms = responseForms.optJSONObject(i);
            JSONArray sectionArr = forms.optJSONArray("sections");
            // Each form gets its own row list, so rows from different forms are never mixed.
            ArrayList<CandidateFormSectionModel> sectionList = new ArrayList<>();
            for (int sectionIndex = 0; sectionIndex < sectionArr.length(); sectionIndex++) {
                JSONObject sectionObject = sectionArr.optJSONObject(sectionIndex);
                JSONArray fieldsArr = sectionObject.optJSONArray("fields");

                // Field Section
                String sectionFieldType = "Section";
                // The heading row is added before the field loop, so a section's heading always
                // precedes its field rows.
                CandidateFormSectionModel mSection = parseSectionItem(sectionObject, sectionFieldType, responseAnswer, responseDocument);
                sectionList.add(mSection);

                for (int index = 0; index < fieldsArr.length(); index++) {
                    JSONObject fieldItemObject = fieldsArr.optJSONObject(index);
                    String fieldType = fieldItemObject.optString("fieldType");
                    // A Compliance field adds no row for itself. It expands to one DocumentHeader
                    // per compliance entry, each followed by one DocumentTitle per document in
                    // that entry.
                    if (fieldType.equals("Compliance")) {

                        if (responseForms.length() == 0) {
                            continue;
                        } else {
                            // The field must carry a "compliance" array, and each entry in it a
                            // "documents" array.
                            JSONArray complianceArr = fieldItemObject.optJSONArray("compliance");

                            // An empty compliance array adds nothing and moves on to the next
                            // field.
                            if (complianceArr.length() == 0) {
                                continue;
                            }

                            for (int cIndex = 0; cIndex < complianceArr.length(); cIndex++) {
                                JSONObject complianceObject = complianceArr.optJSONObject(cIndex);

                                // Document Header
                                String documentHeaderType = "DocumentHeader";
                                CandidateFormSectionModel documentHeaderModel = parseSectionItem(complianceObject, documentHeaderType, responseAnswer, responseDocument);
                                sectionList.add(documentHeaderModel);

                                JSONArray documentArr = complianceObject.optJSONArray("documents");
                                // The header row is already in the list, so an entry with an empty
                                // documents array still shows its header with no titles beneath
                                // it.
                                if (documentArr.length() == 0) {
                                    continue;
                                }

                                for (int docIndex = 0; docIndex < documentArr.length(); docIndex++) {
                                    JSONObject documentItemObject = documentArr.optJSONObject(docIndex);

                                    // Document Title
                                    String documentTitleType = "DocumentTitle";
                                    // Each document becomes a title row carrying its id,
                                    // description and mandatory and date flags, plus any matching
                                    // upload.
                                    CandidateFormSectionModel documentItemModel = parseSectionItem(documentItemObject, documentTitleType, responseAnswer, responseDocument);
                                    sectionList.add(documentItemModel);

                                }
                            }

                        }

                    } else {
                        // Every other field type, recognised or not, becomes exactly one row
                        // carrying the server's fieldType string.
                        CandidateFormSectionModel documentItemModel = parseSectionItem(fieldItemObject, fieldType, responseAnswer, responseDocument);
                        sectionList.add(documentItemModel);
                    }
                }
            }

            // optString gives "" when the form has no title.
            mCandidateFormNewmodel.setTitle(forms.optString("title"));
            mCandidateFormNewmodel.setFormSectionList(sectionList);
            list.add(mCandidateFormNewmodel);
        }
        return list;
    }

    /**
     * Fills one row from sectionObject according to fieldType; a type that matches no branch
     * returns a row with only fieldType set. Missing keys fall back to the org.json defaults: ""
     * for optString, 0 for optInt and false for optBoolean. Answer prefills use the field's slug
     * as the key into responseAnswer and run only when that object is non-null. Because has() is
     * checked first, an absent key leaves the value untouched, while a stored empty string is
     * still copied.
     */
    private static CandidateFormSectionModel parseSectionItem(JSONObject sectionObject, String fieldType, JSONObject responseAnswer, JSONArray responseDocument) {
        CandidateFormSectionModel sectionModel = new CandidateFormSectionModel();
        sectionModel.setFieldType(fieldType);

        if (fieldType.equals("Section")) {
            sectionModel.setTitle(sectionObject.optString("title"));
        } else if (fieldType.equals("DocumentHeader")) {
            sectionModel.setTitle(sectionObject.optString("title"));
            // The header's category id is the compliance entry's own "id"; document title rows
            // read theirs from "document_category_id" instead.
            sectionModel.setDocument_category_id(sectionObject.optInt("id"));
        } else if (fieldType.equals("DocumentTitle")) {
            //Document Title Get Method
            sectionModel.setTitle(sectionObject.optString("title"));
            sectionModel.setId(sectionObject.optInt("id"));
            sectionModel.setDocument_category_id(sectionObject.optInt("document_category_id"));
            sectionModel.setDescription(sectionObject.optString("description"));
            sectionModel.setIs_mandatory(sectionObject.optBoolean("is_mandatory"));
            sectionModel.setHas_issue_date(sectionObject.optBoolean("has_issue_date"));
            sectionModel.setHas_expiry_date(sectionObject.optBoolean("has_expiry_date"));

            // Looks for the upload that belongs to this document. With an empty uploads array, all
            // three values become the literal string "null"; responseDocument itself must be
            // non-null.
            if (responseDocument.length() != 0) {
                String issue_date = "";
                String expiry_date = "";
                String document_url = "";

                // The loop does not stop at the first hit, so when two uploads share a
                // document_id, the later one's dates and file win. A document lacking "id" reads
                // as 0 and therefore matches uploads whose document_id is 0 or absent.
                for (int i = 0; i < responseDocument.length(); i++) {
                    JSONObject decumentObject = responseDocument.optJSONObject(i);
                    if (decumentObject.optInt("document_id") == sectionObject.optInt("id")) {
                        issue_date = decumentObject.optString("issue_date");
                        expiry_date = decumentObject.optString("expiry_date");
                        document_url = decumentObject.optString("file");
                    }
                }

                // An empty or missing file becomes the text "null", not a Java null. The dates are
                // not treated this way: with uploads present but none matching, they stay "",
                // whereas the branch below sets them to "null".
                if (!StringUtil.isNullOrEmpty(document_url)) {
                    sectionModel.setDocument_url(document_url);
                } else {
                    sectionModel.setDocument_url("null");
                }
                sectionModel.setIssue_date(issue_date);
                sectionModel.setExpiry_date(expiry_date);
            } else {
                sectionModel.setDocument_url("null");
                sectionModel.setIssue_date("null");
                sectionModel.setExpiry_date("null");
            }

        } else if (fieldType.equals(StringConstant.SwitchInput)) {
            // Here and in the date, time, select and text-input branches, the stored answer is
            // copied into text as a string unchanged; nothing is parsed or validated.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setActiveText(sectionObject.optString("activeText"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));

            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }

        } else if (fieldType.equals(StringConstant.DatePicker)) {
            // The date stays the raw answer string, in whatever format the server stored it.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));
            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }
        } else if (fieldType.equals(StringConstant.HtmlContent)) {
            // The "text" key goes into description rather than text, and no saved answer is looked
            // up for this type.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setDescription(sectionObject.optString("text"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setHtmlContent(sectionObject.optString("htmlContent"));
            sectionModel.setSlug(sectionObject.optString("slug"));
        } else if (fieldType.equals(StringConstant.TimePicker)) {
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));
            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }
        } else if (fieldType.equals(StringConstant.Checkbox)) {
            //INPUT FIELD
            sectionModel.setSpan(sectionObject.optInt("span"));
            // Checkbox, like RadioButton, needs an "options" array. An option is marked selected
            // only when its optionValue equals the whole answer string. An answer of "yes" selects
            // the option valued "yes", while an answer holding several values in one string
            // matches none.
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setType(sectionObject.optString("type"));
            sectionModel.setSlug(sectionObject.optString("slug"));

            //INPUT FIELD OPTIONS
            JSONArray optionArr = sectionObject.optJSONArray("options");
            // A fresh option list is made for each field, so selection flags never carry over
            // between fields.
            ArrayList<OptionModel> optionList = new ArrayList<>();
            for (int optionIndex = 0; optionIndex < optionArr.length(); optionIndex++) {
                JSONObject optionModelObj = optionArr.optJSONObject(optionIndex);
                String OptionLabel = optionModelObj.optString("optionLabel");
                String OptionValue = optionModelObj.optString("optionValue");
                OptionModel optionModel = new OptionModel();
                optionModel.setOptionLabel(OptionLabel);
                optionModel.setOptionValue(OptionValue);

                if (responseAnswer != null) {
                    if (responseAnswer.has(sectionModel.getSlug())) {

                        String optionValue = responseAnswer.optString(sectionModel.getSlug());

                        if (OptionValue.equals(optionValue)) {
                            optionModel.setSelected(true);
                        }

                    }
                }
                optionList.add(optionModel);
            }
            sectionModel.setOptionList(optionList);
        } else if (fieldType.equals(StringConstant.RadioButton)) {
            //INPUT FIELD
            sectionModel.setSpan(sectionObject.optInt("span"));
            // Option matching works as in Checkbox. If two options share the answered value, both
            // are marked selected.
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setType(sectionObject.optString("type"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));

            //INPUT FIELD OPTIONS
            JSONArray optionArr = sectionObject.optJSONArray("options");
            ArrayList<OptionModel> optionList = new ArrayList<>();
            for (int optionIndex = 0; optionIndex < optionArr.length(); optionIndex++) {
                JSONObject optionModelObj = optionArr.optJSONObject(optionIndex);
                String OptionLabel = optionModelObj.optString("optionLabel");
                String OptionValue = optionModelObj.optString("optionValue");
                OptionModel optionModel = new OptionModel();
                optionModel.setOptionLabel(OptionLabel);
                optionModel.setOptionValue(OptionValue);

                if (responseAnswer != null) {
                    if (responseAnswer.has(sectionModel.getSlug())) {
                        String optionValue = responseAnswer.optString(sectionModel.getSlug());
                        if (OptionValue.equals(optionValue)) {
                            optionModel.setSelected(true);
                        }
                    }
                }
                optionList.add(optionModel);

            }
            sectionModel.setOptionList(optionList);
        } else if (fieldType.equals(StringConstant.SelectList)) {
            //INPUT FIELD
            sectionModel.setSpan(sectionObject.optInt("span"));
            // Unlike Checkbox and RadioButton, the answer goes only into text and no option is
            // marked selected, so the chosen value is carried by text alone.
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setType(sectionObject.optString("type"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));

            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }

            //INPUT FIELD OPTIONS
            JSONArray optionArr = sectionObject.optJSONArray("options");
            ArrayList<OptionModel> optionList = new ArrayList<>();
            for (int optionIndex = 0; optionIndex < optionArr.length(); optionIndex++) {
                JSONObject optionModelObj = optionArr.optJSONObject(optionIndex);
                String OptionLabel = optionModelObj.optString("optionLabel");
                String OptionValue = optionModelObj.optString("optionValue");
                OptionModel optionModel = new OptionModel();
                optionModel.setOptionLabel(OptionLabel);
                optionModel.setOptionValue(OptionValue);
                optionList.add(optionModel);
            }
            sectionModel.setOptionList(optionList);
        } else if (fieldType.equals(StringConstant.NumberInput)) {
            // Also reads isPlaceholderVisible. The answer stays a string even though the field
            // takes numbers.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));
            sectionModel.setPlaceholderVisible(sectionObject.optBoolean("isPlaceholderVisible"));
            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }
        } else if (fieldType.equals(StringConstant.MultiLineInput)) {
            // This branch matches NumberInput and SingleLineInput apart from the fieldType that
            // selects it.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));
            sectionModel.setPlaceholderVisible(sectionObject.optBoolean("isPlaceholderVisible"));

            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }

        } else if (fieldType.equals(StringConstant.SingleLineInput)) {

            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setGroup(sectionObject.optString("group"));
            sectionModel.setLabel(sectionObject.optString("label"));
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));
            sectionModel.setSlug(sectionObject.optString("slug"));
            sectionModel.setPlaceholderVisible(sectionObject.optBoolean("isPlaceholderVisible"));
            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setText(answer);
                }
            }

        } else if (fieldType.equals(StringConstant.NameInput)) {
            //INPUT FIELD
            sectionModel.setSpan(sectionObject.optInt("span"));
            // Here "label" and "slug" are objects with "first" and "last" keys, and both must be
            // present, since optString is called on each fetched object. Each half of the name is
            // prefilled separately from its own slug, so one may be set while the other stays
            // unset.
            sectionModel.setGroup(sectionObject.optString("group"));

            //Label
            JSONObject labelObject = sectionObject.optJSONObject("label");
            String LastLabel = labelObject.optString("last");
            String FirstLabel = labelObject.optString("first");

            sectionModel.setLast_label(LastLabel);
            sectionModel.setFirst_label(FirstLabel);

            // Slug
            JSONObject slugObject = sectionObject.optJSONObject("slug");
            sectionModel.setFirst_slug(slugObject.optString("first"));
            sectionModel.setLast_slug(slugObject.optString("last"));

            // Isrequired
            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));

            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getFirst_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getFirst_slug());
                    sectionModel.setFirst_name(answer);
                }

                if (responseAnswer.has(sectionModel.getLast_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getLast_slug());
                    sectionModel.setLast_name(answer);
                }
            }

        } else if (fieldType.equals(StringConstant.AddressInput)) {
            //INPUT FIELD
            sectionModel.setSpan(sectionObject.optInt("span"));
            // Address labels and slugs are objects with zip, city, region, address and country
            // keys, and both objects must be present. Unlike the other types, each part with no
            // saved answer is set to "" explicitly. This happens only when responseAnswer is
            // non-null; with null answers, the five parts are left unset.
            sectionModel.setGroup(sectionObject.optString("group"));
            JSONObject labelObject = sectionObject.optJSONObject("label");
            sectionModel.setZip_label(labelObject.optString("zip"));
            sectionModel.setCity_label(labelObject.optString("city"));
            sectionModel.setRegion_label(labelObject.optString("region"));
            sectionModel.setAddress_label(labelObject.optString("address"));
            sectionModel.setCountry_label(labelObject.optString("country"));

            JSONObject slugObject = sectionObject.optJSONObject("slug");
            sectionModel.setZip_slug(slugObject.optString("zip"));
            sectionModel.setCity_slug(slugObject.optString("city"));
            sectionModel.setRegion_slug(slugObject.optString("region"));
            sectionModel.setAddress_slug(slugObject.optString("address"));
            sectionModel.setCountry_slug(slugObject.optString("country"));

            sectionModel.setRequired(sectionObject.optBoolean("isRequired"));

            if (responseAnswer != null) {

                if (responseAnswer.has(sectionModel.getAddress_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getAddress_slug());
                    sectionModel.setAddress(answer);
                } else {
                    sectionModel.setAddress("");
                }

                if (responseAnswer.has(sectionModel.getCity_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getCity_slug());
                    sectionModel.setCity(answer);
                } else {
                    sectionModel.setCity("");
                }

                if (responseAnswer.has(sectionModel.getCountry_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getCountry_slug());
                    sectionModel.setCountry(answer);
                } else {
                    sectionModel.setCountry("");
                }

                if (responseAnswer.has(sectionModel.getZip_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getZip_slug());
                    sectionModel.setZip(answer);
                } else {
                    sectionModel.setZip("");
                }

                if (responseAnswer.has(sectionModel.getRegion_slug())) {
                    String answer = responseAnswer.optString(sectionModel.getRegion_slug());
                    sectionModel.setRegion(answer);
                } else {
                    sectionModel.setRegion("");
                }
            }
        } else if (fieldType.equals(StringConstant.SignaturePad)) {

            // Reads no label, group or isRequired. The field's own "text" goes into text and the
            // saved answer goes into signature, so for this type text never holds the answer.
            sectionModel.setSpan(sectionObject.optInt("span"));
            sectionModel.setText(sectionObject.optString("text"));
            sectionModel.setSlug(sectionObject.optString("slug"));

            if (responseAnswer != null) {
                if (responseAnswer.has(sectionModel.getSlug())) {
                    String answer = responseAnswer.optString(sectionModel.getSlug());
                    sectionModel.setSignature(answer);
                }
            }

        }
        return sectionModel;
    }

}
