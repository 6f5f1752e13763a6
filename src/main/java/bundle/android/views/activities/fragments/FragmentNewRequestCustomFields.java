/*
 * Builds the custom-field and description form for a new request from the draft passed in the
 * fragment arguments, then validates the answers and hands them back. onCreateView binds the
 * section layouts. onActivityCreated reads the draft and sorts its custom fields. It then inflates
 * one row per field, picking the holder by field type, and wires dialogs and watchers that write
 * answers into each CustomField. validateAndSubmit reads those values and option check states, the
 * description input found by its tag and the privacy switch, then posts the updated draft on the
 * EventBus or shows an error dialog. onActivityCreated must run before validateAndSubmit, because
 * it fills customFields and requestDraft.
 */
package bundle.android.views.activities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.adapters.CustomOptionsAdapter;
import bundle.android.adapters.CustomSingleOptionsAdapter;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.internalobserver.CustomFieldEvents;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.custom_field.CustomField;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldOption;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldWrapper;
import bundle.android.utils.ViewUtils;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomFieldSwitchDialog;
import bundle.android.views.dialogs.CustomScrollDialog;
import bundle.android.views.dialogs.CustomScrollDialogCompact;
import bundle.android.views.dialogs.DefaultScrollDialog;
import bundle.android.views.elements.extendedcomponents.AccelaInputView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNewRequestCustomFields extends BaseFragment {

    /**
     * Only the field loop makes this section visible, so when there are no fields it keeps
     * whatever visibility the layout declares.
     */
    @BindView(R.id.general_question_layout)
    ConstraintLayout generalQuestionLayout;

    @BindView(R.id.request_description_layout)
    ConstraintLayout requestDescriptionLayout;

    @BindView(R.id.privacyLayout)
    ConstraintLayout privacyLayout;

    @BindView(R.id.privacySwitch)
    SwitchCompat privacySwitch;

    /**
     * Supplies the app name for the privacy messages and is passed when styling the switch.
     */
    PublicStuffApplication application;

    private CustomFieldEvents customFieldEvents;

    /**
     * Set from the "requestDraft" argument in onActivityCreated. If that argument is missing it
     * stays null and no rows are built.
     */
    RequestDraftVO requestDraft;

    /**
     * Filled and sorted in onActivityCreated. The row listeners write answers into these same
     * CustomField objects, and validateAndSubmit reads them back.
     */
    private List<CustomField> customFields = new ArrayList<>();

    /**
     * Keys are "custom_field_" plus the field id, the same keys the rows use to prefill from the
     * draft. validateAndSubmit clears the map on every call so entries from an earlier attempt do
     * not linger.
     */
    private Map<String, String> customFieldValues = new HashMap<>();

    /**
     * Taken from the activity in onActivityCreated. Rows are inflated with a null parent and then
     * added to a section's content layout.
     */
    private LayoutInflater inflater;

    /**
     * Builds all rows. Wrappers that are null or hold no custom_field are skipped, and the
     * remaining fields are sorted. Each field gets one row, and then the description section and
     * the privacy switch are set up from the request type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        application = (PublicStuffApplication) getActivity().getApplication();
        inflater = LayoutInflater.from(getActivity());

        Bundle args = getArguments();
        // Without the "requestDraft" argument, or without a request type on the draft, nothing
        // here runs and every section keeps its layout state.
        if (args != null && args.containsKey("requestDraft")) {
            requestDraft = (RequestDraftVO) args.getSerializable("requestDraft");
            if (requestDraft != null && requestDraft.getRequestType() != null) {
                RequestType requestType = requestDraft.getRequestType();
                if (requestType != null && requestType.getCustomFields() != null && !requestType.getCustomFields().isEmpty()) {
                    for (CustomFieldWrapper field: requestType.getCustomFields()) {

                        if (field != null && field.custom_field != null) {
                            customFields.add(field.custom_field);
                        }
                    }
                    // Sorting uses CustomField's own ordering. Rows, dividers and the order of
                    // validation errors all follow it.
                    Collections.sort(customFields);
                }
                // Rows go into the general questions section in sorted order, and a divider
                // follows every row but the last. Three fields give row, divider, row, divider,
                // row.
                for (int i = 0; i < customFields.size(); i++) {
                    final CustomField field = customFields.get(i);

                    generalQuestionLayout.setVisibility(View.VISIBLE);
                    // A new section holder is bound on each pass, but every one points at the same
                    // section views, so all rows land in the one content layout.
                    CategoryRootViewHolder categoryViewHolder = new CategoryRootViewHolder(generalQuestionLayout);

                    // Set category name here
                    categoryViewHolder.sectionTitle.setText(requestDescriptionLayout.getContext().getString(R.string.general_questions));
                    if (field != null) {
                        // The text-only row is the default layout and only type "text" swaps in
                        // the edit-text row. A type that the switch below does not handle still
                        // gets a text-only row, left with its layout defaults.
                        View view = inflater.inflate(R.layout.custom_field_text_only_row_element, null);
                        View divider = inflater.inflate(R.layout.horizontaldivider, null);

                        if (field.getType().equals("text")) {
                            view = inflater.inflate(R.layout.custom_field_edittext_row_element, null);
                        }

                        // The row is tagged with the field id. The description row instead carries
                        // the string tag "descriptionView", which validateAndSubmit searches for.
                        view.setTag(field.getId());
                        final String type = field.getType();

                        if (field != null) {
                            switch (type) {
                                case "display": {
                                    // Static text: no margins and no required/optional labels
                                    final BaseViewHolder holder = new TextOnlyViewHolder(view);
                                    // The cast requires the title of the text-only layout to sit
                                    // directly in a ConstraintLayout. Otherwise it throws
                                    // ClassCastException.
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.customFieldTextTitle.getLayoutParams();
                                    layoutParams.setMargins(0, 0, 0, 0);
                                    holder.customFieldTextTitle.setLayoutParams(layoutParams);
                                    holder.customFieldRequiredLabelGroup.setVisibility(View.GONE);
                                    holder.customFieldOptionalLabel.setVisibility(View.GONE);
                                    // An empty answer hides the answer text and reset hides the
                                    // action icon, so only the title and an optional description
                                    // remain.
                                    holder.setAnswer("");
                                    holder.reset();

                                    holder.setTitle(field.getName());
                                    // Display rows take no input. If the required flag were kept,
                                    // validateAndSubmit would report the field as missing, because
                                    // its value is never set.
                                    if (field.getRequired() == 1) {
                                        field.setRequired(0);
                                    }
                                    if (field.getDescription() != null && !field.getDescription().isEmpty() && !field.getDescription().equals("null")) {
                                        holder.setDescription(field.getDescription());
                                    }
                                    break;
                                }
                                case "text": {
                                    final TextInputViewHolder holder = new TextInputViewHolder(view);

                                    holder.setTitle(field.getName());
                                    holder.setRequired(field.getRequired() == 1);
                                    // Text rows show the field description as the input hint, not
                                    // as a label. The literal string "null" counts as no
                                    // description and falls back to the default hint.
                                    holder.customFieldDescription.setVisibility(View.GONE);
                                    if (field.getDescription() != null && !field.getDescription().isEmpty() && !field.getDescription().equals("null")) {
                                        holder.getInputView().setHint(field.getDescription());
                                    } else {
                                        holder.getInputView().setHint(getString(R.string.defaultEditTextHint));
                                    }
                                    holder.getInputView().clearFocus();
                                    holder.getInputView().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // Each edit is written straight into the field's
                                            // value. This is where validateAndSubmit gets text
                                            // answers from.
                                            field.setValue(editable.toString());
                                        }
                                    });
                                    // Prefill uses the "custom_field_" plus id key, the same key
                                    // that validateAndSubmit writes for text fields.
                                    if (requestDraft != null && requestDraft.getCustomFieldValues() != null && !requestDraft.getCustomFieldValues().isEmpty()) {
                                        String textInput = requestDraft.getCustomFieldValues().get("custom_field_" + field.getId());
                                        if (!TextUtils.isEmpty(textInput)) {
                                            holder.getInputView().setText(textInput);
                                        }
                                    }
                                    break;
                                }
                                case "checkbox": {
                                    final BaseViewHolder holder = new TextOnlyViewHolder(view);
                                    final View rowView = view;

                                    // Until the dialog is used, a checkbox row shows the
                                    // single-select default prompt. This code does not prefill it
                                    // from the draft.
                                    bindFieldHolder(holder, field, getString(R.string.singleSelectDefault));

                                    holder.customFieldElement.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomFieldSwitchDialog alert = new CustomFieldSwitchDialog(rowView.getContext(), requestDraft, field);
                                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // On dismissal the value is normalized: "1" stays
                                                    // "1" and shows yes, while anything else, null
                                                    // included, becomes "0" and shows no.
                                                    // validateAndSubmit treats "0" as unanswered, so a
                                                    // required checkbox left off fails.
                                                    String answer = field.getValue() != null && field.getValue().equals("1") ? rowView.getContext().getResources().getString(R.string.yes) : rowView.getContext().getResources().getString(R.string.no);
                                                    field.setValue(answer.equals(rowView.getContext().getString(R.string.yes)) ? "1" : "0");
                                                    holder.setAnswer(answer);
                                                }
                                            });
                                            alert.switchComponent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    // Each toggle updates the value and the answer text
                                                    // at once, so the row is current even before the
                                                    // dialog closes.
                                                    field.setValue(isChecked ? "1" : "0");
                                                    holder.setAnswer(isChecked ? rowView.getContext().getResources().getString(R.string.yes) : rowView.getContext().getResources().getString(R.string.no));
                                                }
                                            });
                                            alert.show();
                                        }
                                    });
                                    break;
                                }
                                case "singleselect": {
                                    final TextOnlyViewHolder holder = new TextOnlyViewHolder(view);

                                    bindFieldHolder(holder, field, getString(R.string.singleSelectDefault));

                                    final List<CustomFieldOption> optionsUnwrapped = field.getOptionsUnwrapped();
                                    holder.setRequired(field.getRequired() == 1);
                                    // For an optional single select, a no-selection option is
                                    // appended so the user can clear the choice. It is added only
                                    // if the list holds no equal option, as judged by
                                    // CustomFieldOption's equality.
                                    if (field.getRequired() == 0) {
                                        CustomFieldOption option = new CustomFieldOption();
                                        option.setName(getString(R.string.noSelection));
                                        if (!optionsUnwrapped.contains(option)) {
                                            optionsUnwrapped.add(option);
                                        }
                                    }

                                    // Marks the options named in the draft as checked and shows
                                    // them as the answer.
                                    bindOptionsHolder(holder, field, optionsUnwrapped);

                                    holder.customFieldElement.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dereferences requestDraft and its request type, so
                                            // it relies on the draft that onActivityCreated set.
                                            final CustomScrollDialog alert = new CustomScrollDialogCompact(getActivity(), requestDraft.getRequestType().getName(), field.getName());
                                            alert.setRequiredVisible(field.getRequired() == 1);

                                            // The adapter gets optionsUnwrapped itself, not the
                                            // copies the multiselect dialog uses, so it works on
                                            // the same option objects this row prefilled.
                                            final CustomSingleOptionsAdapter adapter = new CustomSingleOptionsAdapter(getActivity(), optionsUnwrapped);
                                            ListView listView = (ListView) alert.findViewById(R.id.alertListView);
                                            listView.setAdapter(adapter);
                                            listView.setVisibility(View.VISIBLE);
                                            if (field.getDescription() != null && !field.getDescription().isEmpty() && !field.getDescription().equals("null")) {
                                                TextView description = (TextView) alert.findViewById(R.id.alertDescription);
                                                description.setText(field.getDescription());
                                                description.setVisibility(View.VISIBLE);
                                            }
                                            adapter.onOptionClickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Find the selected option
                                                    String selected = "";
                                                    // Only the first checked option counts. If none is
                                                    // checked, selected stays empty.
                                                    for (int i = 0; i < adapter.getCount(); i++) {
                                                        if (adapter.getOption(i).isChecked()) {
                                                            selected = adapter.getOption(i).getName();
                                                            break;
                                                        }
                                                    }
                                                    // For an empty pick, the answer is hidden and
                                                    // bindFieldHolder restores the default prompt. For
                                                    // the no-selection option, its name is still set as
                                                    // the answer and bindFieldHolder then shows the
                                                    // default prompt again. For a real pick, setAnswer
                                                    // runs after the pink color is set, so a visible
                                                    // asterisk ends in the text color.
                                                    if (selected == null || selected.isEmpty() || selected.equals(getString(R.string.noSelection))) {
                                                        holder.setAnswer(selected);
                                                        bindFieldHolder(holder, field, getString(R.string.singleSelectDefault));
                                                    } else {
                                                        holder.customFieldRequiredAsteric.setTextColor(getResources().getColor(R.color.ps_pink_on_light));
                                                        holder.setAnswer(selected);
                                                    }
                                                    alert.dismiss();
                                                }
                                            };
                                            // The dialog's buttons get the same handler, so any
                                            // button applies whatever option is checked and closes
                                            // the dialog.
                                            alert.setButtonListeners(adapter.onOptionClickListener);
                                            alert.show();
                                        }
                                    });
                                    break;
                                }
                                case "multiselect": {
                                    final TextOnlyViewHolder holder = new TextOnlyViewHolder(view);

                                    bindFieldHolder(holder, field, getString(R.string.multiSelectDefault));

                                    final List<CustomFieldOption> optionsUnwrapped = field.getOptionsUnwrapped();

                                    // Required multiselect rows get the no-selection option, added
                                    // at most once. Optional ones get none. The label visibility
                                    // matches what setRequired would set.
                                    if (field.getRequired() == 1) {
                                        holder.customFieldRequiredLabelGroup.setVisibility(View.VISIBLE);
                                        holder.customFieldOptionalLabel.setVisibility(View.GONE);

                                        CustomFieldOption option = new CustomFieldOption();
                                        option.setName(getString(R.string.noSelection));
                                        if (!optionsUnwrapped.contains(option)) {
                                            optionsUnwrapped.add(option);
                                        }
                                    } else {
                                        holder.customFieldRequiredLabelGroup.setVisibility(View.GONE);
                                        holder.customFieldOptionalLabel.setVisibility(View.VISIBLE);
                                    }
                                    bindOptionsHolder(holder, field, optionsUnwrapped);

                                    holder.customFieldElement.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomScrollDialog alert = new DefaultScrollDialog(getActivity(), requestDraft.getRequestType().getName(), field.getName());
                                            alert.setRequiredVisible(field.getRequired() == 1);

                                            // The adapter's list of options must be new
                                            final List<CustomFieldOption> optionList = new ArrayList<CustomFieldOption>();

                                            // Options are cloned so that toggling only changes the field once confirmed
                                            for (final CustomFieldOption option : optionsUnwrapped) {
                                                optionList.add(option.clone());
                                            }

                                            // The adapter edits only optionList. Any button other
                                            // than alertConfirm just dismisses, which throws away
                                            // the toggles made on the copies.
                                            final CustomOptionsAdapter adapter = new CustomOptionsAdapter(getActivity(), optionList);
                                            ListView listView = (ListView) alert.findViewById(R.id.alertListView);
                                            listView.setAdapter(adapter);
                                            listView.setVisibility(View.VISIBLE);
                                            if (field.getDescription() != null && !field.getDescription().isEmpty() && !field.getDescription().equals("null")) {
                                                TextView description = (TextView) alert.findViewById(R.id.alertDescription);
                                                description.setText(field.getDescription());
                                                description.setVisibility(View.VISIBLE);
                                            }
                                            alert.setButtonListeners(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    switch (view.getId()) {
                                                        case R.id.alertConfirm: {
                                                            // clear and addAll keep the same list object that
                                                            // this row's listener captured, so the next dialog
                                                            // clones the confirmed states.
                                                            optionsUnwrapped.clear();
                                                            optionsUnwrapped.addAll(optionList);
                                                            StringBuilder builder = new StringBuilder();
                                                            // Every checked option but "no selection" is
                                                            // listed, one a line.
                                                            for (int i = 0; i < adapter.getCount(); i++) {
                                                                // With A and C checked the answer reads A and C on
                                                                // two lines. The prefill path in bindOptionsHolder
                                                                // joins names with ", " instead.
                                                                CustomFieldOption checkedOption = adapter.getOption(i);
                                                                if (checkedOption.isChecked() && !getString(R.string.noSelection).equals(checkedOption.getName())) {
                                                                    if (builder.length() > 0) {
                                                                        builder.append("\n");
                                                                    }
                                                                    builder.append(checkedOption.getName());
                                                                }
                                                            }
                                                            // If no real option was checked, the answer is
                                                            // hidden and the default multi-select prompt comes
                                                            // back.
                                                            if (!builder.toString().isEmpty()) {
                                                                holder.setAnswer(builder.toString());
                                                            } else {
                                                                holder.setAnswer("");
                                                                bindFieldHolder(holder, field, getString(R.string.multiSelectDefault));
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    alert.dismiss();
                                                }
                                            });
                                            alert.show();
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                        // Add layout inflated here
                        categoryViewHolder.categoryContentLayout.addView(view);
                        if (i < customFields.size() - 1) {
                            categoryViewHolder.categoryContentLayout.addView(divider);
                        }
                    }
                }

                if (requestDraft.getRequestType() != null) {
                    // When the request type disables the description, its section is hidden.
                    // Otherwise it gets one edit-text row whose required label follows
                    // isDescriptionRequired, with its title and description labels hidden.
                    requestDescriptionLayout.setVisibility(requestDraft.getRequestType().isDescriptionDisabled() ? View.GONE : View.VISIBLE);
                    if (!requestDraft.getRequestType().isDescriptionDisabled()) {
                        CategoryRootViewHolder categoryViewHolder = new CategoryRootViewHolder(requestDescriptionLayout);
                        categoryViewHolder.sectionTitle.setText(requestDescriptionLayout.getContext().getString(R.string.description));
                        View viewDescription = inflater.inflate(R.layout.custom_field_edittext_row_element, null);
                        TextInputViewHolder holder = new TextInputViewHolder(viewDescription);
                        // validateAndSubmit finds this input by its tag through the window's decor
                        // view, not through a stored reference.
                        holder.customFieldEditText.setTag("descriptionView");
                        holder.setRequired(requestDraft.getRequestType().isDescriptionRequired());
                        holder.customFieldTextTitle.setVisibility(View.GONE);
                        holder.customFieldDescription.setVisibility(View.GONE);
                        if (requestDraft != null && !TextUtils.isEmpty(requestDraft.getDescription())) {
                            holder.customFieldEditText.setText(requestDraft.getDescription());
                        }
                        categoryViewHolder.categoryContentLayout.addView(viewDescription);
                    }

                    // Toggle privacySwitch display by observing the request type's forcePrivate attribute
                    if (requestDraft.getRequestType().getForcePrivate() == 1) {
                        // With forced privacy the switch is hidden and the forced-private message
                        // is posted once here. validateAndSubmit then ignores the switch.
                        privacyLayout.setVisibility(View.GONE);
                        privacySwitch.setChecked(false);
                        EventBus.getDefault().post(new CustomFieldEvents(CustomFieldEvents.TYPE.MESSAGE_PRIVACY_MESSAGE, getString(R.string.forcePrivateRequest, application.getAppName())));
                    } else {
                        // Post the matching privacy message whenever the switch changes
                        privacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton cb, boolean on) {
                                if (on) {
                                    // Set privacy message to public message
                                    EventBus.getDefault().post(new CustomFieldEvents(CustomFieldEvents.TYPE.MESSAGE_PRIVACY_MESSAGE, getString(R.string.publicRequest, application.getAppName())));
                                } else {
                                    // Set privacy message to private message
                                    EventBus.getDefault().post(new CustomFieldEvents(CustomFieldEvents.TYPE.MESSAGE_PRIVACY_MESSAGE, getString(R.string.privateRequest, application.getAppName())));
                                }
                            }
                        });
                        // The listener is attached first so that, if setChecked changes the state,
                        // the public message is posted at start. Switch on means public.
                        privacySwitch.setChecked(true);
                    }
                    ViewUtils.applyStyle((PublicStuffApplication) getActivity().getApplication(), new SwitchCompat[]{privacySwitch});
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_request_custom_fields, container, false);
        unbinder = ButterKnife.bind(this, root);
        // requestDraft is still null here, because onActivityCreated sets it after the view has been created.
        customFieldEvents = new CustomFieldEvents(CustomFieldEvents.TYPE.UPDATE_REQUEST_DRAFT, requestDraft);
        return root;
    }

    /**
     * Holder for one form section: its title and the LinearLayout that row views and dividers are
     * added to.
     */
    static class CategoryRootViewHolder {
        @BindView(R.id.sectionLabel)
        TextView sectionTitle;

        @BindView(R.id.category_content)
        LinearLayout categoryContentLayout;

        CategoryRootViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Common holder for a custom-field row. ButterKnife.bind in the constructor looks up the
     * binding for the runtime class, so it binds both these fields and the subclass's. Every row
     * layout must therefore contain all the ids bound for its holder type. context is the row's
     * context and is used for color lookups.
     */
    static abstract class BaseViewHolder {
        @BindView(R.id.custom_field_element)
        View customFieldElement;

        @BindView(R.id.custom_field_required_label_group)
        Group customFieldRequiredLabelGroup;

        @BindView(R.id.custom_field_optional_label)
        TextView customFieldOptionalLabel;

        @BindView(R.id.custom_field_required_asteric)
        TextView customFieldRequiredAsteric;

        @BindView(R.id.custom_field_title)
        TextView customFieldTextTitle;

        @BindView(R.id.custom_field_description)
        TextView customFieldDescription;

        protected Context context;

        /**
         * Row kinds differ here: text-only rows show an answer and an action icon, while
         * text-input rows keep the answer in their input view.
         */
        public abstract void reset();

        public abstract void setAnswer(String answer);

        public abstract AccelaInputView getInputView();

        public BaseViewHolder(View view) {
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        /**
         * Shows either the required label group or the optional label, never both.
         */
        public void setRequired(boolean required) {
            if (required) {
                customFieldOptionalLabel.setVisibility(View.GONE);
                customFieldRequiredLabelGroup.setVisibility(View.VISIBLE);
            } else {
                customFieldOptionalLabel.setVisibility(View.VISIBLE);
                customFieldRequiredLabelGroup.setVisibility(View.GONE);
            }
        }

        public void setTitle(String title) {
            customFieldTextTitle.setText(title);
        }

        /**
         * Null or empty hides the description label instead of showing blank text.
         */
        public void setDescription(String description) {
            if (description == null || description.isEmpty()) {
                customFieldDescription.setVisibility(View.GONE);
            } else {
                customFieldDescription.setVisibility(View.VISIBLE);
                customFieldDescription.setText(description);
            }
        }
    }

    static class TextOnlyViewHolder extends BaseViewHolder {

        /**
         * An empty answer hides the answer text and, if the required asterisk is visible, colors
         * it pink to flag an unanswered field. A non-empty answer takes the description's place
         * and sets a visible asterisk back to the text color.
         */
        @Override
        public void setAnswer(String textAnswer) {
            if (textAnswer == null || textAnswer.isEmpty()) {
                customFieldTextAnswer.setVisibility(View.GONE);
                if (customFieldRequiredAsteric.getVisibility() == View.VISIBLE) {
                    customFieldRequiredAsteric.setTextColor(context.getResources().getColor(R.color.ps_pink_on_light));
                }
            } else {
                customFieldDescription.setVisibility(View.GONE);
                customFieldTextAnswer.setVisibility(View.VISIBLE);
                customFieldTextAnswer.setText(textAnswer);
                if (customFieldRequiredAsteric.getVisibility() == View.VISIBLE) {
                    customFieldRequiredAsteric.setTextColor(context.getResources().getColor(R.color.ps_text));
                }
            }
        }

        @Override
        public void reset() {
            customFieldActionNext.setVisibility(View.GONE);
        }

        @Override
        public AccelaInputView getInputView() {
            return null;
        }

        @BindView(R.id.custom_field_answer)
        TextView customFieldTextAnswer;

        @BindView(R.id.actionNext)
        AccelaIcon customFieldActionNext;

        TextOnlyViewHolder(View view) {
            super(view);
        }
    }

    static class TextInputViewHolder extends BaseViewHolder {

        @BindView(R.id.custom_field_edittext)
        AccelaInputView customFieldEditText;

        @Override
        public void setAnswer(String textAnswer) {
            // Do nothing
        }

        @Override
        public void reset() {

        }

        @Override
        public AccelaInputView getInputView() {
            return customFieldEditText;
        }

        TextInputViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Sets the title, the required label and the description. An empty description or the literal
     * "null" falls back to defaultDescription, the single- or multi-select prompt. It is called
     * again after a selection is cleared, to restore that prompt.
     */
    private static void bindFieldHolder(BaseViewHolder holder, CustomField field, String defaultDescription) {
        holder.setTitle(field.getName());
        holder.setRequired(field.getRequired() == 1);
        if (TextUtils.isEmpty(field.getDescription()) || field.getDescription().equals("null")) {
            holder.setDescription(defaultDescription);
        } else {
            holder.setDescription(field.getDescription());
        }
    }

    /**
     * Prefills a select row from the draft. The stored value is a JSON array without brackets,
     * such as "A","B". Cutting the first and last characters gives A","B, which markCheckedOptions
     * splits into A and B. A multiselect then shows A, B, and a single select stored as "A" shows
     * A. If the draft has values but none for this field, the row stays as bound.
     */
    private void bindOptionsHolder(BaseViewHolder holder, CustomField field, List<CustomFieldOption> options) {
        // Check requestDraft and prefill
        if (requestDraft != null && requestDraft.getCustomFieldValues() != null && !requestDraft.getCustomFieldValues().isEmpty()) {
            String selectedValuesFromDraft = requestDraft.getCustomFieldValues().get("custom_field_" + field.getId());
            if (!TextUtils.isEmpty(selectedValuesFromDraft)) {
                String selectedValues = selectedValuesFromDraft.substring(1, selectedValuesFromDraft.length() - 1);
                markCheckedOptions(selectedValues, options);
                holder.setAnswer(field.getType().equals("multiselect") ? selectedValues.replaceAll("\\\",\\\"", ", ") : selectedValues);
            }
        } else {
            // With no draft values at all, the empty answer hides the answer text.
            holder.setAnswer("");
        }
    }

    /**
     * Checks, but never unchecks, each option whose trimmed, quoted name equals a draft value. For
     * an option named " A " and a draft value A, JSONObject.quote("A") gives A in quotes, which
     * equals the quoted draft value, so the option is checked. An option that matches no value
     * keeps its previous state.
     */
    private static void markCheckedOptions(String selectedValues, List<CustomFieldOption> options) {
        if (!TextUtils.isEmpty(selectedValues) && options != null && !options.isEmpty()) {
            // The values are split on "," (quote, comma, quote). Option names are trimmed and
            // escaped as the stored JSON escapes them before comparing; the draft values are not.
            for (String option: Arrays.asList(selectedValues.split("\\\",\\\""))) {
                for (CustomFieldOption fieldOption: options) {
                    if (fieldOption != null && !TextUtils.isEmpty(fieldOption.getName()) && JSONObject.quote(fieldOption.getName().trim()).equals("\"" + option + "\"")) {
                        fieldOption.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Checks every field in customFields against its current answer. If all pass, it writes the
     * description, privacy flag and value map into the draft passed in, posts that draft as an
     * UPDATE_REQUEST_DRAFT event and returns true. The request-type rules come from the
     * requestDraft field set in onActivityCreated, not from the parameter. Otherwise it returns
     * false and shows one dialog listing every missing field.
     */
    public boolean validateAndSubmit(RequestDraftVO requestDraft) {
        boolean validated = true;
        customFieldValues.clear();
        String errorMessages = "";
        // A failing field is skipped with continue, so the map holds only fields that passed.
        // Errors build up separated by blank lines.
        for (CustomField field: customFields) {
            if (field.getType().equals("singleselect") || field.getType().equals("multiselect")) {
                // Selected options are stored as a JSON array without its brackets
                if (field.getRequired() == 1) {
                    boolean checked = false;
                    final List<CustomFieldOption> optionsUnwrapped = field.getOptionsUnwrapped();
                    if (optionsUnwrapped != null && !optionsUnwrapped.isEmpty()) {
                        // "No selection" does not answer a required field.
                        for (CustomFieldOption option : optionsUnwrapped) {
                            if (option.isChecked() && !getString(R.string.noSelection).equals(option.getName())) {
                                checked = true;
                                break;
                            }
                        }
                    }

                    if (checked == false) {
                        //Show validation error
                        errorMessages += (!errorMessages.isEmpty() ? "\n\n" : "") + String.format(getString(R.string.requiredField), field.getName());
                        continue;
                    }
                }

                // Names are trimmed and the no-selection option is skipped, here ignoring case.
                // With A and B checked, JSONArray gives ["A","B"], and stripping the brackets
                // stores "A","B", the form bindOptionsHolder reads. If no real option is checked,
                // nothing is stored for the field.
                List<String> optionsArray = new ArrayList<>();
                for (CustomFieldOption option : field.getOptionsUnwrapped()) {
                    if (option.isChecked() && !TextUtils.isEmpty(option.getName()) && !option.getName().equalsIgnoreCase(getString(R.string.noSelection))) {
                        optionsArray.add(option.getName().trim());
                    }
                }
                if (!optionsArray.isEmpty()) {
                    String value = new JSONArray(optionsArray).toString();
                    value = value.substring(1, value.length() - 1);
                    customFieldValues.put("custom_field_" + field.getId(), value);
                }
            } else {
                // A required non-select value that is empty or "0" fails, so a checkbox left off
                // counts as unanswered. Display fields had their required flag cleared when the
                // row was built.
                if (field.getRequired() == 1 && (TextUtils.isEmpty(field.getValue()) || field.getValue().equals("0"))) {
                    // Show validation error
                    errorMessages += (!errorMessages.isEmpty() ? "\n\n" : "") + String.format(getString(R.string.requiredField), field.getName());
                    continue;
                }
                String value = field.getValue();
                if (!TextUtils.isEmpty(value)) {
                    customFieldValues.put("custom_field_" + field.getId(), value.trim());
                }
            }
        }

        // The description input is looked up by its tag. If it cannot be found, the required check
        // is skipped.
        if (this.requestDraft.getRequestType().isDescriptionRequired()) {
            ViewGroup layout = (ViewGroup) getActivity().getWindow().getDecorView();
            AccelaInputView descriptionView = (AccelaInputView) layout.findViewWithTag("descriptionView");
            if (descriptionView != null && TextUtils.isEmpty(descriptionView.getText().toString())) {
                errorMessages += (!errorMessages.isEmpty() ? "\n\n" : "") + String.format(getString(R.string.requiredField), getString(R.string.description));
            }
        }

        if (errorMessages.isEmpty()) {
            final ViewGroup layout = (ViewGroup) getActivity().getWindow().getDecorView();
            // When the description is not disabled, the tagged input has to exist here. Its text,
            // which may be empty if the description is optional, becomes the draft description.
            String description = this.requestDraft.getRequestType().isDescriptionDisabled() ? null : ((AccelaInputView) layout.findViewWithTag("descriptionView")).getText().toString();
            boolean isPrivate = true;

            // Forced privacy always makes the request private, whatever the switch shows.
            if (this.requestDraft.getRequestType().getForcePrivate() == 1) {
                isPrivate = true;
            } else {
                ViewUtils.applyStyle((PublicStuffApplication) getActivity().getApplication(), new SwitchCompat[]{privacySwitch});
                isPrivate = !privacySwitch.isChecked(); // switch on means the request is public
            }

            requestDraft.setDescription(description);
            requestDraft.setPrivate(isPrivate);
            requestDraft.setCustomFieldValues(customFieldValues);
            EventBus.getDefault().post(new CustomFieldEvents(CustomFieldEvents.TYPE.UPDATE_REQUEST_DRAFT, requestDraft));
        } else {
            validated = false;
            // On errors the draft is not changed. The dialog's confirm button only dismisses it.
            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), getString(R.string.errorRequest), errorMessages, getString(R.string.OkButton), null);

            alertDialog.setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.alertConfirm: {
                            alertDialog.dismiss();
                            break;
                        }
                    }
                }
            });
            alertDialog.show();
        }
        return validated;
    }
}
