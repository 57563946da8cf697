/*
 * Builds the gift popup inside a container that the subclass looks up. The popup has a row of tab
 * labels, a point total and an exchange button, above a frame that stacks one page per tab and
 * shows one page at a time. The package page is always built; the send and ask-for pages are built
 * only when the wrapper is not limited to the package. loadAllDataAsync starts async tasks that
 * refresh the pages and the point text when they finish. onParentResume and onParentPause are
 * meant to be called in pairs, so the package page gets gift notifications only while the parent
 * is showing.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eva.android.widget.SimpleViewPager;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 礼品工具界面（赠送礼品、索要礼品、我的礼品背包三个分页及积分显示）的封装。
 * <p>
 * 界面元素在容器chatting_gift_main_popup_popupContentLL中生成。
 */
public abstract class GiftsToolsUIWraper
{
	private Activity parentActivity;
	private TextView viewScore;
	private FrameLayout layoutPagers;
	private GiftsPagerForSend pagerForSend;
	private GiftsPagerForGet pagerForGet;
	private GiftsPagerForPackage pagerForPackage;

	/**
	 * @param userForPackageOnly true表示仅显示"我的礼品背包"分页
	 */
	public GiftsToolsUIWraper(boolean userForPackageOnly, Activity activity, String parentFriendUID)
	{
		this.parentActivity = activity;
		// findViewById is abstract and is called here, inside the constructor, so a subclass
		// implementation runs before that subclass's own field initialisers and constructor body.
		ViewGroup content = (ViewGroup)findViewById(R.id.chatting_gift_main_popup_popupContentLL);
		LinearLayout tabs = new LinearLayout(activity);
		content.addView(tabs);
		layoutPagers = new FrameLayout(activity);
		content.addView(layoutPagers);

		// The order in which pages are added to layoutPagers fixes their child indexes (package 0,
		// send 1, ask-for 2), which showPager relies on. Each initializer block runs after its
		// pager's constructor has finished, and then adds that pager's mLayoutInflater view.
		pagerForPackage = new GiftsPagerForPackage(activity)
		{
			{
				layoutPagers.addView(mLayoutInflater);
			}
		};
		if(!userForPackageOnly)
		{
			pagerForSend = new GiftsPagerForSend(activity, parentFriendUID, this)
			{
				{
					layoutPagers.addView(mLayoutInflater);
				}

				@Override
				protected void closeUIAfterSendIt()
				{
					closeUI();
				}
			};
			pagerForGet = new GiftsPagerForGet(activity, parentFriendUID)
			{
				{
					layoutPagers.addView(mLayoutInflater);
				}

				@Override
				protected void faceSendOver(Gift gift)
				{
					closeUI();
				}
			};
			// The labels follow the page order and are followed by the point text and the exchange
			// button, so the row's children are send, ask-for, package, points, exchange; with
			// userForPackageOnly they are package, points, exchange.
			addTab(tabs, R.string.intalk_gift_tab_send, pagerForSend);
			addTab(tabs, R.string.intalk_gift_tab_get, pagerForGet);
		}
		addTab(tabs, R.string.intalk_gift_tab_package, pagerForPackage);
		viewScore = new TextView(activity);
		tabs.addView(viewScore);
		// 背包礼品全部兑换为积分
		TextView toScore = new TextView(activity);
		toScore.setText(R.string.intalk_gift_to_score);
		toScore.setPadding(20, 20, 20, 20);
		toScore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new GiftsProvider.GiftToJifenAsyncTask(parentActivity)
				{
					@Override
					protected void onPostExecute_sucess(int score)
					{
						onScoreLoaded(score);
						GiftInPackageMeta meta = GiftsProvider.getIntance().getGiftInPackageMeta(false, parentActivity);
						meta.getGiftsInPackageData().clear();
						pagerForPackage.refreshUI(parentActivity, meta);
					}

					@Override
					protected void onPostExecute_error(int score)
					{
						onScoreLoaded(score);
						WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.intalk_gift_to_score_none), WidgetUtils.ToastType.WARN);
					}
				}.execute();
			}
		});
		tabs.addView(toScore);
		showPager(userForPackageOnly ? pagerForPackage : pagerForSend);
	}

	private void addTab(LinearLayout tabs, int textResId, final SimpleViewPager pager)
	{
		TextView tab = new TextView(parentActivity);
		tab.setText(textResId);
		tab.setPadding(20, 20, 20, 20);
		tab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPager(pager);
			}
		});
		tabs.addView(tab);
	}

	private void showPager(SimpleViewPager pager)
	{
		// Every page is hidden first, so exactly one page is visible afterwards; a pager that is
		// neither the package nor the send page falls to index 2.
		for(int i = 0; i < layoutPagers.getChildCount(); i++)
			layoutPagers.getChildAt(i).setVisibility(View.GONE);
		// 各分页按创建顺序加入：背包、赠送、索要
		layoutPagers.getChildAt(pager == pagerForPackage ? 0 : (pager == pagerForSend ? 1 : 2)).setVisibility(View.VISIBLE);
	}

	/** 异步加载商店礼品、背包礼品和积分，完成后刷新界面 */
	public void loadAllDataAsync(GiftsMeta giftsMeta, GiftInPackageMeta giftInPackageMeta)
	{
		// The send and ask-for pages are created together, so this one null check covers both;
		// both are fed from the same store data.
		if(pagerForSend != null)
		{
			new GiftsProvider.LoadGiftsMetaAsyncTask(parentActivity).execute(giftsMeta, new Observer()
			{
				@Override
				public void update(Observable o, Object data)
				{
					if(data != null)
					{
						pagerForSend.refreshUI(parentActivity, (GiftsMeta)data);
						pagerForGet.refreshUI(parentActivity, (GiftsMeta)data);
					}
				}
			});
		}
		new GiftsProvider.LoadGiftInPackageMetaAsyncTask(parentActivity).execute(giftInPackageMeta, new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				// On a null result the package page keeps its current contents.
				if(data != null)
					pagerForPackage.refreshUI(parentActivity, (GiftInPackageMeta)data);
			}
		});
		loadScoreDataAsync();
	}

	/** 异步查询当前用户的积分 */
	public void loadScoreDataAsync()
	{
		new GiftsProvider.QueryScoreAsyncTask(parentActivity, new Observer()
		{
			@Override
			public void update(Observable o, Object score)
			{
				onScoreLoaded((Integer)score);
			}
		}).execute();
	}

	/** 积分更新后刷新显示 */
	public void onScoreLoaded(int score)
	{
		// The score is also kept in the provider singleton, so code that reads it from there sees
		// the same total as this label.
		GiftsProvider.getIntance().setCurrentScore(score);
		viewScore.setText(MessageFormat.format(parentActivity.getString(R.string.intalk_gift_score), score));
	}

	/** 父界面可见时接收"收到礼物"的通知，以刷新背包 */
	public void onParentResume()
	{
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener()
				.setReceivedGiftObserverForGiftToolsUI(pagerForPackage.getReceivedGiftObserverForGiftToolsUI());
	}

	public void onParentPause()
	{
		// Clearing the observer stops notifications from reaching this package page while the
		// parent is paused.
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener().setReceivedGiftObserverForGiftToolsUI(null);
	}

	protected abstract View findViewById(int resId);

	/**
	 * Called after the send page finishes a send and after the ask-for page reports faceSendOver;
	 * the subclass decides how the popup is dismissed.
	 */
	protected abstract void closeUI();
}
