/*
 * Edits an order's shipping address and returns it to the caller. Seven EditTexts map by index to
 * the consignee fields. The spinner lists every ISO country by localized name in countryIds order,
 * so a spinner position indexes countryIds directly. An existing consignee from the intent
 * prefills both. Save builds a new SOConsigneeInfo from trimmed text and the selected code,
 * returns it under OrderComfirmActivity's key and finishes.
 */
package com.raltatec.mall.logic.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.eva.android.widget.BaseActivity;
import com.eva.android.widget.DataRender;
import com.raltatec.intalk.R;
import com.raltatec.mall.ObjectFactory;
import com.renvovan.mall.shop.dto.SOConsigneeInfo;

import java.util.Arrays;
import java.util.Locale;

/**
 * 订单收货人信息编辑界面：以RESULT_OK返回填好的{@link SOConsigneeInfo}.
 */
public class ShippingAddressActivity extends BaseActivity
{
	/**
	 * Two-letter ISO 3166 codes; spinner positions run parallel to this array.
	 */
	private final String[] countryIds = Locale.getISOCountries();
	private EditText[] edits;
	private Spinner spinnerCountry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_mall_shop_layout_shipping_address);
		
		// This order fixes the index used by values below and by text(0) to text(6) in the save
		// handler; keep all three in step.
		edits = new EditText[]{(EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_surnameEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_nameEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_cityEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_addrEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_codeEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_mailEdit)
				, (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_phoneEdit)};
		spinnerCountry = (Spinner)findViewById(R.id.common_mall_shop_layout_shipping_address_countrySpinner);
		
		DataRender render = ObjectFactory.createCountryRenderer(this);
		String[] names = new String[countryIds.length];
		// Names are built in countryIds order, so position i shows countryIds[i].
		for(int i = 0; i < names.length; i++)
			names[i] = render.getNameById(countryIds[i]);
		spinnerCountry.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
		
		SOConsigneeInfo ci = (SOConsigneeInfo)getIntent().getSerializableExtra(OrderComfirmActivity.INTENT_KEY_EXTRA_CONSIGNEE$INFO$DTO);
		if(ci != null)
		{
			String[] values = {ci.getConsignee_surname(), ci.getConsignee_name(), ci.getCity_of_consignee(), ci.getAddr_of_consignee()
					, ci.getCode_of_consignee(), ci.getMail_of_consignee(), ci.getPhone_of_consignee()};
			for(int i = 0; i < edits.length; i++)
				edits[i].setText(values[i]);
			// indexOf gives -1 for an unknown or null country, and max turns that into the first
			// entry.
			spinnerCountry.setSelection(Math.max(0, Arrays.asList(countryIds).indexOf(ci.getCountry_of_consignee())));
		}
		
		findViewById(R.id.common_mall_shop_layout_shipping_address_saveBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SOConsigneeInfo ci = new SOConsigneeInfo();
				ci.setConsignee_surname(text(0));
				ci.setConsignee_name(text(1));
				ci.setCity_of_consignee(text(2));
				ci.setAddr_of_consignee(text(3));
				ci.setCode_of_consignee(text(4));
				ci.setMail_of_consignee(text(5));
				ci.setPhone_of_consignee(text(6));
				// The position maps straight to a code because names and countryIds share one
				// order.
				ci.setCountry_of_consignee(countryIds[spinnerCountry.getSelectedItemPosition()]);
				setResult(RESULT_OK, new Intent().putExtra(OrderComfirmActivity.INTENT_KEY_EXTRA_CONSIGNEE$INFO$DTO, ci));
				// RESULT_OK is set only on save, so leaving with Back returns the default canceled
				// result.
				finish();
			}
		});
	}
	
	private String text(int index)
	{
		// Trimmed, so whitespace-only input gives an empty string.
		return edits[index].getText().toString().trim();
	}
}
