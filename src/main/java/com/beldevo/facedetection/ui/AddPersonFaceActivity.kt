/*
 * Presents a form for adding a person's face record, prefilled with today's date, the first sex
 * option and the only card type. onCreate sets the layout, injects router fields, builds the
 * option lists and labels in initView, then attaches click handlers in initListener, so the
 * lateinit lists exist before any picker can open. Birthday, sex and card type each open a picker
 * whose callback rewrites the matching label; sex and card type also update the gender and
 * cardType fields.
 */
package com.beldevo.facedetection.ui

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.BaseActivity
import unnamed.DatePickerDialog
import unnamed.OptionPicker
import unnamed.R
import unnamed.RouterHelper

@Route(path = "/home/AddPersonFaceActivity")
class AddPersonFaceActivity : BaseActivity() {

    // Person
    private var gender = "male"
    /**
     * Card type code; it stays idCard because the only option the picker offers maps to it.
     */
    private var cardType = "idCard"
    private var idType = "idCard"

    /**
     * Filled in initView; reading one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var sexList: List<String>
    private lateinit var cardList: List<String>
    private lateinit var certTypeList: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_person_face)
        RouterHelper.getInstance().inject(this)
        initView()
        initListener()
    }

    private fun initPlaceholder() {

    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(R.id.title_bar_add_face).setOnBackClickListener {
            finish()
        }

        // Birthday
        findViewById<ConstraintLayout>(R.id.cl_person_birthday).setOnClickListener {
            onBirthdayClick()
        }

        // Sex
        findViewById<ConstraintLayout>(R.id.cl_person_sex).setOnClickListener {
            onSexClick()
        }

        findViewById<ConstraintLayout>(R.id.cl_person_card_type).setOnClickListener {
            onCardTypeClick()
        }

        findViewById<ConstraintLayout>(R.id.cl_person_group).setOnClickListener {
            selectGroup()
        }

        findViewById<TextView>(R.id.tv_save_face).setOnClickListener {
            saveFace()
        }
    }

    private fun initView() {
        // Birthday
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        findViewById<TextView>(R.id.tv_person_birthday).text = today

        // Sex
        sexList = arrayOf(
            getString(R.string.male),
            getString(R.string.Female)
        ).toList()

        findViewById<TextView>(R.id.tv_person_sex).text = sexList[0]

        // Card type
        cardList = arrayOf(getString(R.string.FaceFeature_ID_Card)).toList()

        findViewById<TextView>(R.id.tv_person_card_type).text = cardList[0]

        initPlaceholder()

        certTypeList = arrayOf(getString(R.string.FaceFeature_ID_Card)).toList()
    }

    private fun onBirthdayClick() {
        DatePickerDialog(this).setCallback(object : DatePickerDialog.Callback {
            override fun onCommit(selectTime: String) {
                // The picker's string is shown as given, and the birthday is held only in this
                // label, not in a field.
                findViewById<TextView>(R.id.tv_person_birthday).text = selectTime
            }

            override fun onCancel() {

            }
        }).show()
    }

    private fun onCardTypeClick() {
        OptionPicker(this)
            .setData(cardList)
            .setTitle(getString(R.string.FaceFeature_ID_Type))
            .setSelected(0)
            .setCallback(object : OptionPicker.Callback {
                override fun onSelect(item: String, position: Int) {
                    // Fixed to idCard whatever the position, matching the single-entry cardList.
                    cardType = "idCard"
                    findViewById<TextView>(R.id.tv_person_card_type).text = item
                }
            })
            .show()
    }

    private fun onSexClick() {
        // Opens with the first entry preselected rather than the current choice; position 0 maps
        // to male and any other position to female.
        OptionPicker(this)
            .setData(sexList)
            .setTitle(getString(R.string.FaceFeature_Gender))
            .setSelected(0)
            .setCallback(object : OptionPicker.Callback {
                override fun onSelect(item: String, position: Int) {
                    gender = if (position == 0) {
                        "male"
                    } else {
                        "female"
                    }
                    findViewById<TextView>(R.id.tv_person_sex).text = item
                }
            })
            .show()
    }

    /**
     * 选择组别
     */
    private fun selectGroup() {

    }

    private fun saveFace() {

    }
}
