package com.sdk.vocalize.terms

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.selraria.vocalize.R
import com.selraria.vocalize.databinding.ActivityTermsBinding
import java.util.Observable

/**
 * Shows the terms that TermsViewModel loads; Accept and Decline answer them. Started with the
 * boolean extra "updated" when the terms changed.
 */
class TermsActivity : AppCompatActivity(), java.util.Observer {

    private lateinit var binding: ActivityTermsBinding
    private lateinit var viewModel: TermsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms)
        viewModel = TermsViewModel(this)
        binding.viewModel = viewModel
        if (intent.getBooleanExtra("updated", false)) {
            viewModel.changeHeader()
        }
        viewModel.tncContent.observe(this, Observer { html ->
            binding.webviewTermsContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        })
        binding.btnAccept.setOnClickListener { viewModel.acceptTerms() }
        binding.btnDecline.setOnClickListener { viewModel.declineTerms() }
        // The view model notifies after a decline: the screen closes then.
        viewModel.addObserver(this)
        viewModel.loadTerms()
    }

    override fun update(o: Observable?, arg: Any?) {
        finish()
    }

    override fun onDestroy() {
        viewModel.reset()
        super.onDestroy()
    }
}
