/*
 * Keeps the terms screen in step with a TermsViewModel. Its btnEnabled drives the enabled state of
 * both buttons, header and lastUpdateDate fill two TextViews, and progressBarVisibillity sets the
 * progress bar's visibility. Each change is recorded as a bit in mDirtyFlags: onFieldChange sets
 * bits for observable changes, setViewModel for a new model and invalidateAll for everything.
 * requestRebind then leads to executeBindings, which takes and clears the bits under the lock and
 * re-reads and applies only the affected values. Listener registration happens inside
 * executeBindings, so it always follows the observables the current view model returns.
 */
package com.selraria.vocalize.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selraria.vocalize.BR;
import com.selraria.vocalize.R;

public class ActivityTermsBindingImpl extends ActivityTermsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that are needed by id but carry no binding expressions get slots 6–8, so
        // mapBindings places them where the private constructor reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.constraint_layout_secondary, 7);
        sViewsWithIds.put(R.id.webview_terms_content, 8);
    }

    public ActivityTermsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array: slot 0 is the root layout, slots 1–5 the bound
        // views and slots 6–8 the id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTermsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not field order: bindings[4] is btnAccept and bindings[3] is btnDecline.
        // The 4 matches the observable ids 0–3 handled in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[8]
            );
        // Tags are cleared only on the views at slots 0–5; the id-only views at slots 6–8 keep
        // whatever tag they had.
        this.btnAccept.setTag(null);
        this.btnDecline.setTag(null);
        this.constraintLayoutTerms.setTag(null);
        this.progressbarTerms.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view, even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5 and is assigned, not OR-ed; every mask in executeBindings (0x31,
                // 0x32, 0x34, 0x38) contains 0x20, so this one bit makes all four groups re-read.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.viewModel, so a generic setVariable caller can
        // tell that the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.sdk.vocalize.terms.TermsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sdk.vocalize.terms.TermsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is flag 4, which every group mask also contains, so a new or null view model
            // re-reads all four observables and moves the listeners onto them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings (0 btnEnabled, 1
        // header, 2 progressBarVisibillity, 3 lastUpdateDate); returning true is what asks for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBtnEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHeader((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelProgressBarVisibillity((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelLastUpdateDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBtnEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelBtnEnabled, int fieldId) {
        // Only a BR._all notification marks btnEnabled dirty (bit 0x1); any other field id returns
        // false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeader(androidx.databinding.ObservableField<java.lang.String> ViewModelHeader, int fieldId) {
        // Same rule for header, setting bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressBarVisibillity(androidx.databinding.ObservableInt ViewModelProgressBarVisibillity, int fieldId) {
        // Same rule for progressBarVisibillity, setting bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastUpdateDate(androidx.databinding.ObservableField<java.lang.String> ViewModelLastUpdateDate, int fieldId) {
        // Same rule for lastUpdateDate, setting bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLastUpdateDateGet = null;
        java.lang.String viewModelHeaderGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelBtnEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelHeader = null;
        java.lang.Boolean viewModelBtnEnabledGet = null;
        androidx.databinding.ObservableInt viewModelProgressBarVisibillity = null;
        com.sdk.vocalize.terms.TermsViewModel viewModel = mViewModel;
        int viewModelProgressBarVisibillityGet = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelBtnEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelLastUpdateDate = null;

        // 0x3f covers all six flags, so nothing is read when none is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is bits 0, 4 and 5: btnEnabled changed, view model replaced, or full
            // invalidate.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.btnEnabled
                        viewModelBtnEnabled = viewModel.getBtnEnabled();
                    }
                    // Slot 0 now listens to the current btnEnabled; with a null view model the
                    // null passed here leaves that slot with nothing to listen to.
                    updateRegistration(0, viewModelBtnEnabled);


                    if (viewModelBtnEnabled != null) {
                        // read viewModel.btnEnabled.get()
                        viewModelBtnEnabledGet = viewModelBtnEnabled.get();
                    }
                // safeUnbox turns a null Boolean into false, so both buttons are disabled whenever
                // the view model, the field or its value is null.
                androidxDatabindingViewDataBindingSafeUnboxViewModelBtnEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnEnabledGet);
            }
            // 0x32 is bits 1, 4 and 5 for the header group.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.header
                        viewModelHeader = viewModel.getHeader();
                    }
                    updateRegistration(1, viewModelHeader);


                    if (viewModelHeader != null) {
                        // read viewModel.header.get()
                        viewModelHeaderGet = viewModelHeader.get();
                    }
            }
            // 0x34 is bits 2, 4 and 5 for the progress bar group.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressBarVisibillity
                        viewModelProgressBarVisibillity = viewModel.getProgressBarVisibillity();
                    }
                    updateRegistration(2, viewModelProgressBarVisibillity);


                    if (viewModelProgressBarVisibillity != null) {
                        // read viewModel.progressBarVisibillity.get()
                        viewModelProgressBarVisibillityGet = viewModelProgressBarVisibillity.get();
                    }
            }
            // 0x38 is bits 3, 4 and 5 for the last update date group.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastUpdateDate
                        viewModelLastUpdateDate = viewModel.getLastUpdateDate();
                    }
                    updateRegistration(3, viewModelLastUpdateDate);


                    if (viewModelLastUpdateDate != null) {
                        // read viewModel.lastUpdateDate.get()
                        viewModelLastUpdateDateGet = viewModelLastUpdateDate.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // Both buttons take the same value, so they are never enabled apart.
            this.btnAccept.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnEnabledGet);
            this.btnDecline.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnEnabledGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The int goes straight to setVisibility; if no observable is present it stays 0,
            // which is View.VISIBLE, so the bar shows.
            this.progressbarTerms.setVisibility(viewModelProgressBarVisibillityGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null header leaves textView2 with empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, viewModelHeaderGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // textView3 shows lastUpdateDate as given, with no formatting.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, viewModelLastUpdateDateGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.btnEnabled
        flag 1 (0x2L): viewModel.header
        flag 2 (0x4L): viewModel.progressBarVisibillity
        flag 3 (0x8L): viewModel.lastUpdateDate
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
