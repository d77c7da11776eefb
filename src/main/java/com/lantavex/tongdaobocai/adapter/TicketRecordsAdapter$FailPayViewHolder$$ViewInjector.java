/*
 * Binds the 24 views of a TicketRecordsAdapter.FailPayViewHolder row to that holder's fields, and
 * later clears them. ButterKnife.inject(this, itemView) in the holder's constructor reaches this
 * class and passes the row view as the source, along with a finder that searches a View. Each
 * field gets the same two steps: findRequiredView looks the id up under the source and fails if it
 * is absent, then castView converts the result to the field's declared type, TextView or
 * RelativeLayout. reset undoes inject field by field, so the two methods must name the same set of
 * fields.
 */
package com.lantavex.tongdaobocai.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantavex.tongdaobocai.R;

/**
 * Injector for TicketRecordsAdapter.FailPayViewHolder.
 */
public class TicketRecordsAdapter$FailPayViewHolder$$ViewInjector<T extends TicketRecordsAdapter.FailPayViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Runs once per holder, inside its constructor, so every field is set before the adapter first
   * binds that row. The fields have no access modifier, so this class has to sit in the same
   * package as the holder to assign them. If the row layout lacks any of these ids, creating the
   * holder fails instead of leaving a field null.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvInterval
    View view = finder.findRequiredView(source, R.id.tv_interval, "field 'tvInterval'");
    // castView only narrows the static type. It is given the id and the field description again so
    // that, if the layout puts a different widget under tv_interval, the error it raises names
    // this field rather than being a bare class-cast failure.
    target.tvInterval = finder.castView(view, R.id.tv_interval, "field 'tvInterval'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTicketName
    view = finder.findRequiredView(source, R.id.tv_ticket_name, "field 'tvTicketName'");
    target.tvTicketName = finder.castView(view, R.id.tv_ticket_name, "field 'tvTicketName'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlRecordBuyName
    view = finder.findRequiredView(source, R.id.rl_record_buy_name, "field 'rlRecordBuyName'");
    // Every rl_ id is cast to RelativeLayout, so those layout elements must be a RelativeLayout or
    // a subclass of it. Changing one to another container type in the XML makes holder creation
    // fail here.
    target.rlRecordBuyName = finder.castView(view, R.id.rl_record_buy_name, "field 'rlRecordBuyName'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvRecordBuyCount
    view = finder.findRequiredView(source, R.id.tv_record_buy_count, "field 'tvRecordBuyCount'");
    target.tvRecordBuyCount = finder.castView(view, R.id.tv_record_buy_count, "field 'tvRecordBuyCount'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTimeRemain
    view = finder.findRequiredView(source, R.id.tv_time_remain, "field 'tvTimeRemain'");
    target.tvTimeRemain = finder.castView(view, R.id.tv_time_remain, "field 'tvTimeRemain'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvRecordBuyMoney
    view = finder.findRequiredView(source, R.id.tv_record_buy_money, "field 'tvRecordBuyMoney'");
    target.tvRecordBuyMoney = finder.castView(view, R.id.tv_record_buy_money, "field 'tvRecordBuyMoney'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvRecordPay
    view = finder.findRequiredView(source, R.id.tv_record_pay, "field 'tvRecordPay'");
    target.tvRecordPay = finder.castView(view, R.id.tv_record_pay, "field 'tvRecordPay'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlRecordBuyMoney
    view = finder.findRequiredView(source, R.id.rl_record_buy_money, "field 'rlRecordBuyMoney'");
    target.rlRecordBuyMoney = finder.castView(view, R.id.rl_record_buy_money, "field 'rlRecordBuyMoney'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvSiteZoneOne
    view = finder.findRequiredView(source, R.id.tv_site_zone_one, "field 'tvSiteZoneOne'");
    // The site-zone, ticket-money and site-num trio repeats for slots one through four, each slot
    // with its own ids. Adding another slot needs the field on the holder, a lookup here and a
    // matching null in reset.
    target.tvSiteZoneOne = finder.castView(view, R.id.tv_site_zone_one, "field 'tvSiteZoneOne'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTicketMoneyOne
    view = finder.findRequiredView(source, R.id.tv_ticket_money_one, "field 'tvTicketMoneyOne'");
    target.tvTicketMoneyOne = finder.castView(view, R.id.tv_ticket_money_one, "field 'tvTicketMoneyOne'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlSiteNumOne
    view = finder.findRequiredView(source, R.id.rl_site_num_one, "field 'rlSiteNumOne'");
    target.rlSiteNumOne = finder.castView(view, R.id.rl_site_num_one, "field 'rlSiteNumOne'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvSiteZoneTwo
    view = finder.findRequiredView(source, R.id.tv_site_zone_two, "field 'tvSiteZoneTwo'");
    target.tvSiteZoneTwo = finder.castView(view, R.id.tv_site_zone_two, "field 'tvSiteZoneTwo'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTicketMoneyTwo
    view = finder.findRequiredView(source, R.id.tv_ticket_money_two, "field 'tvTicketMoneyTwo'");
    target.tvTicketMoneyTwo = finder.castView(view, R.id.tv_ticket_money_two, "field 'tvTicketMoneyTwo'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlSiteNumTwo
    view = finder.findRequiredView(source, R.id.rl_site_num_two, "field 'rlSiteNumTwo'");
    target.rlSiteNumTwo = finder.castView(view, R.id.rl_site_num_two, "field 'rlSiteNumTwo'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvSiteZoneThree
    view = finder.findRequiredView(source, R.id.tv_site_zone_three, "field 'tvSiteZoneThree'");
    target.tvSiteZoneThree = finder.castView(view, R.id.tv_site_zone_three, "field 'tvSiteZoneThree'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTicketMoneyThree
    view = finder.findRequiredView(source, R.id.tv_ticket_money_three, "field 'tvTicketMoneyThree'");
    target.tvTicketMoneyThree = finder.castView(view, R.id.tv_ticket_money_three, "field 'tvTicketMoneyThree'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlSiteNumThree
    view = finder.findRequiredView(source, R.id.rl_site_num_three, "field 'rlSiteNumThree'");
    target.rlSiteNumThree = finder.castView(view, R.id.rl_site_num_three, "field 'rlSiteNumThree'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvSiteZoneFour
    view = finder.findRequiredView(source, R.id.tv_site_zone_four, "field 'tvSiteZoneFour'");
    target.tvSiteZoneFour = finder.castView(view, R.id.tv_site_zone_four, "field 'tvSiteZoneFour'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvTicketMoneyFour
    view = finder.findRequiredView(source, R.id.tv_ticket_money_four, "field 'tvTicketMoneyFour'");
    target.tvTicketMoneyFour = finder.castView(view, R.id.tv_ticket_money_four, "field 'tvTicketMoneyFour'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlSiteNumFour
    view = finder.findRequiredView(source, R.id.rl_site_num_four, "field 'rlSiteNumFour'");
    target.rlSiteNumFour = finder.castView(view, R.id.rl_site_num_four, "field 'rlSiteNumFour'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvRecordBuyNumber
    view = finder.findRequiredView(source, R.id.tv_record_buy_number, "field 'tvRecordBuyNumber'");
    // The lookups do not depend on one another, so their order does not matter. The single view
    // local is only scratch space between finding and casting.
    target.tvRecordBuyNumber = finder.castView(view, R.id.tv_record_buy_number, "field 'tvRecordBuyNumber'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlRecordBuyNumber
    view = finder.findRequiredView(source, R.id.rl_record_buy_number, "field 'rlRecordBuyNumber'");
    target.rlRecordBuyNumber = finder.castView(view, R.id.rl_record_buy_number, "field 'rlRecordBuyNumber'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#tvRecordPayMethod
    view = finder.findRequiredView(source, R.id.tv_record_pay_method, "field 'tvRecordPayMethod'");
    target.tvRecordPayMethod = finder.castView(view, R.id.tv_record_pay_method, "field 'tvRecordPayMethod'");

    // Field com.lantavex.tongdaobocai.adapter.TicketRecordsAdapter.FailPayViewHolder#rlRecordPayMethod
    view = finder.findRequiredView(source, R.id.rl_record_pay_method, "field 'rlRecordPayMethod'");
    target.rlRecordPayMethod = finder.castView(view, R.id.rl_record_pay_method, "field 'rlRecordPayMethod'");
  }

  /**
   * Drops every reference set by inject, so the holder no longer points at the row's views. After
   * this call, each of these fields reads null until inject runs again.
   */
  @Override public void reset(T target) {
    // The nulls follow the same order as the lookups in inject, which makes a field left out of
    // either list easy to spot.
    target.tvInterval = null;
    target.tvTicketName = null;
    target.rlRecordBuyName = null;
    target.tvRecordBuyCount = null;
    target.tvTimeRemain = null;
    target.tvRecordBuyMoney = null;
    target.tvRecordPay = null;
    target.rlRecordBuyMoney = null;
    target.tvSiteZoneOne = null;
    target.tvTicketMoneyOne = null;
    target.rlSiteNumOne = null;
    target.tvSiteZoneTwo = null;
    target.tvTicketMoneyTwo = null;
    target.rlSiteNumTwo = null;
    target.tvSiteZoneThree = null;
    target.tvTicketMoneyThree = null;
    target.rlSiteNumThree = null;
    target.tvSiteZoneFour = null;
    target.tvTicketMoneyFour = null;
    target.rlSiteNumFour = null;
    target.tvRecordBuyNumber = null;
    target.rlRecordBuyNumber = null;
    target.tvRecordPayMethod = null;
    target.rlRecordPayMethod = null;
  }
}
