/*
 * Row layout that inflates ui_icon_singletext into itself and exposes its three texts and three
 * images through setters. initView looks up the child views before initAttr runs, because initAttr
 * writes the XML attribute values into them. Every image setter also makes its image visible,
 * while the Boolean setters switch their target between VISIBLE and GONE.
 */
package com.lantero.game.widget

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.util.glide.GlideLoadHelper

class LxcScripView:RelativeLayout{

    /**
     * All six are bound by initView during construction, so the setters work as soon as the view
     * exists.
     */
    lateinit var leftTextView:TextView
    lateinit var leftBottomTextView: TextView
    lateinit var rightTextView:TextView
    lateinit var leftImage:ImageView
    lateinit var rightImage:ImageView
    lateinit var textRightImage:ImageView
    /**
     * Views created in code pass null attrs, so initAttr returns early and the inflated layout's
     * own defaults stay.
     */
    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        initAttr(attrs)
    }

    fun setOnLeftTextClickListener(click:View.OnClickListener){
        leftTextView.setOnClickListener(click)
    }

    fun setLeftText(text:String){
        leftTextView.setText(text)
    }
    fun setLeftBottomText(text:String){
        leftBottomTextView.setText(text)
    }
    fun setRightText(text:String){
        rightTextView.setText(text)
    }

    fun setLeftTextVisibility(visibility:Boolean){
        // false uses GONE, so the hidden text also gives up its layout space.
        leftTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setRightImageVisibility(visibility:Boolean){
        rightImage.visibility = if(visibility) View.VISIBLE else View.GONE
    }
    fun setLeftBottomTextVisibility(visibility:Boolean){
        leftBottomTextView.visibility = if(visibility) View.VISIBLE else View.GONE
    }
    fun setRightTextVisibility(visibility:Boolean){
        rightTextView.visibility = if(visibility) View.VISIBLE else View.GONE
    }

    fun setOnRightTextClickListener(click:View.OnClickListener){
        rightTextView.setOnClickListener(click)
    }

    fun setOnLeftImageClickListener(click:View.OnClickListener){
        leftImage.setOnClickListener(click)
    }

    fun setLeftImage(@DrawableRes res:Int){
        leftImage.setImageResource(res)
        leftImage.visibility = View.VISIBLE
    }
    fun setLeftImage(context:Context,url:String){
        // Loads the URL through GlideLoadHelper as a big image, with 0 as the last argument; the
        // image is made visible right after the load call.
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.BIG_IMAGE,context,url,leftImage,0)
        leftImage.visibility = View.VISIBLE
    }
    fun setLeftImageBitmap(bitmap: Bitmap){
        leftImage.setImageBitmap(bitmap)
        leftImage.visibility = View.VISIBLE
        this.invalidate()
    }

    fun setRightImage(@DrawableRes res: Int){
       rightImage.setImageResource(res)
        rightImage.visibility = View.VISIBLE
    }
    fun setRightImageBitmap(bitmap: Bitmap){
        rightImage.setImageBitmap(bitmap)
        rightImage.visibility = View.VISIBLE
    }

    fun setTextRightImage(@DrawableRes res: Int){
        textRightImage.setImageResource(res)
        textRightImage.visibility = View.VISIBLE
    }
    fun setTextRightImageBitmap(bitmap:Bitmap){
        textRightImage.setImageBitmap(bitmap)
        textRightImage.visibility = View.VISIBLE
    }


    private fun initView(){
        // Inflates with this as the root and attaches the result, so the layout's children become
        // children of this RelativeLayout and the findViewById calls below can reach them.
        View.inflate(context, R.layout.ui_icon_singletext,this)
        leftTextView = findViewById(R.id.single_left_text)
        leftBottomTextView = findViewById(R.id.single_left_bottom_text)
        rightTextView = findViewById(R.id.single_right_text)
        leftImage = findViewById(R.id.single_left_image)
        rightImage = findViewById(R.id.right_img)
        textRightImage = findViewById(R.id.text_right_img)
    }

    private fun initAttr(attrs: AttributeSet?){
        if(attrs==null)
            return
        val array = context.obtainStyledAttributes(attrs, R.styleable.LxcScripView)

        // A missing string attribute yields null, which is shown as empty text.
        var leftText = array.getString(R.styleable.LxcScripView_leftText)
        leftTextView.text = leftText?:""
        leftText = array.getString(R.styleable.LxcScripView_leftBottomText)
        leftBottomTextView.text = leftText?:""
        var rightText = array.getString(R.styleable.LxcScripView_rightText)
        rightTextView.text = rightText?:""

        // The left and right images are shown only when the XML gives a drawable and are GONE
        // otherwise, which overrides whatever visibility the inflated layout set.
        var img = array.getDrawable(R.styleable.LxcScripView_leftImg)
        if(img!=null){
            leftImage.setImageDrawable(img)
            leftImage.visibility = View.VISIBLE
        }else{
            leftImage.visibility = View.GONE
        }

        img = array.getDrawable(R.styleable.LxcScripView_rightImg)
        if(img!=null){
            rightImage.setImageDrawable(img)
            rightImage.visibility = View.VISIBLE
        }else{
            rightImage.visibility = View.GONE
        }

        img = array.getDrawable(R.styleable.LxcScripView_textRightImg)
        // Unlike the other images, a textRightImg drawable does not change visibility, so this
        // image stays as the layout declares it.
        if(img != null){
            textRightImage.setImageDrawable(img)
        }

        // Returns the TypedArray for reuse; array must not be read after this.
        array.recycle()
    }
}
