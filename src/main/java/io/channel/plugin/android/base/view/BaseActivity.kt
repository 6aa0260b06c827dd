/*
 * Gives each activity its view binding without inflation code in the subclass. onCreate reads the
 * binding class from the subclass's type argument, calls that class's static inflate, shows its
 * root, then asks onActivityCreate whether to stay open.
 */
package io.channel.plugin.android.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the binding its type argument names; creation ends when onActivityCreate returns
 * false.
 */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B
        private set

    val context: Context get() = this

    abstract fun onActivityCreate(savedInstanceState: Bundle?): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
        @Suppress("UNCHECKED_CAST")
        binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as B
        setContentView(binding.root)
        if (!onActivityCreate(savedInstanceState)) {
            finish()
        }
    }

    /** The intent's int extra, or null without one. */
    fun getInt(key: String): Int? = if (intent.hasExtra(key)) intent.getIntExtra(key, 0) else null

    fun getString(key: String): String? = intent.getStringExtra(key)
}
