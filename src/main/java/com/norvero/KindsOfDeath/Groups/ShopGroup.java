/*
 * Builds and runs the shop screen as one shared scene2d group with two tabbed lists of six panels
 * each, coin packs and tools, plus a coin counter and a heart panel that sit on the stage beside
 * it. addShopAction puts the group on a ZStage and refreshes tool counts and buyable states from
 * Settings.data; removeShopAction takes it off again. Purchases go through buyTool, which spends
 * coins with addCoin and grants the tool with addTool, and addTool passes tools that have no count
 * straight to usedTool.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.unity3d.ads.android.UnityAds;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ShiningImage;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class ShopGroup extends Group
{
	private ZStage stage;
	private Image coinButton,dark;
	private Image toolButton;
	private Group coinGroup, toolGroup;
	private Group coinPanel;
	private  ShiningImage adCoin;
	private JumpCoinGroup jumpCoin;
	private HeartShowPanel heartPanel;
	private ZLabel coinLabel;
	private boolean isCoinScreen;
	private boolean isRemoveAll;

	private ToolItemPanel[] tools;
	private ToolItemPanel[] coins;
	
	private static ShopGroup instance;
	/**
	 * Creates the shop lazily on first request, so the whole UI is built once and reused on later
	 * openings.
	 */
	public static ShopGroup getInstance()
	{
		if(instance==null)
		{
			instance=new ShopGroup();
		}
		return instance;
	}
	
	/**
	 * Unlike getInstance this never creates the shop, so it returns null before the first
	 * getInstance or after dispose.
	 */
	public static ShopGroup getRealShopGroup()
	{
		return instance;
	}
	/**
	 * Only drops the shared reference; the next getInstance builds a fresh shop with a new UI.
	 */
	public static void dispose()
	{
		instance=null;
	}
	
	private ShopGroup()
	{
	    setTransform(false);

	    setSize(480,720);
	    createUi();
	    // isCoinScreen starts false, so this call really runs the tab switch: it shows coinGroup
	    // and hides toolGroup.
	    setIsCoinScreen(true);
	    setIsRemoveAll(false);

	}
	public void setJumpCoinGroup(JumpCoinGroup jumpCoin)
	{
		this.jumpCoin=jumpCoin;
	}
	/**在页面切换时，选择不要crystalEg，coin两个条
	 * 这样他们就可以做些动作后消失
	 * 只需要在呼唤removeAction时调用一次这个就ok了
	 */
	public void setIsRemoveAll(boolean is)
	{
		this.isRemoveAll=is;
	}
	public void setStage(ZStage stage)
	{
		this.stage=stage;
	}
	/**
	 * Only the coin-pack panels receive the game; tool panels never get it.
	 */
	public void setGame(MyGame game)
	{
		
		if(coins!=null)
		{
			for(int i=0;i<coins.length;i++)
			{
				if(coins[i]!=null)coins[i].setGame(game);
			}
		}
	}
	

	/**
	 * The value of MyGame.isShowUnityAds that adCoin's colour and shine were last set to match.
	 */
	private boolean preAdState=true;
	/**
	 * Works in two frames. While the flag still equals preAdState it polls UnityAds.canShow() and
	 * flips the flag only when availability changed. On the next frame the flag differs from
	 * preAdState, so the else branch records the new value and greys adCoin without shine, or
	 * restores white with shine.
	 */
	private void updateUnityAdState()
	{
		if(MyGame.isShowUnityAds==preAdState) //unityAds的状态，改变了吗？
		{
			if(UnityAds.canShow())	//查看unityAds的状态
			{
				if(!preAdState)
				{
					MyGame.isShowUnityAds=true;
				}
				
			}
			else 	//这里是不可以show的状态，显示灰色（不可以点）
			{
				if(preAdState)
				{
					MyGame.isShowUnityAds=false;
				}	
			}
		}
		else //unityAd的状态变了
		{
			preAdState=MyGame.isShowUnityAds;
			if(!MyGame.isShowUnityAds)
			{
				adCoin.setColor(Color.GRAY);
				adCoin.removeShineAction();
			}
			else
			{
				adCoin.setColor(Color.WHITE);
				adCoin.addShineAction();
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		updateUnityAdState();	//有可能需要改变unity状态 
	}

	public void addShopAction(ZStage stage)
	{
		// The dark overlay is shown only when another page is already open, so the shop dims it;
		// with nothing behind, no dimming is needed.
		if(stage.PageSee()==ZStage.KindOfScreen.NONE)
			{
				dark.setVisible(false);
			}
			else
			{
				dark.setVisible(true);
			}
		setStage(stage);
		stage.PageIn(ZStage.KindOfScreen.SHOP);
		stage.addActor(this);
		// The coin and heart panels are added to the stage itself rather than to this group, so
		// they draw above it and can stay on screen after the shop is removed.
		if((coinPanel!=null)&&(heartPanel!=null))
		{
			stage.addActor(coinPanel);
			stage.addActor(heartPanel);
		}

		MyGame.addPageIn(2);	//通知其他页面，商店页面进来了
		
		//更新一下数据
		updateData();

		// Re-checks all six tools on every opening because counts and used flags may have changed
		// while the shop was closed.
		for(int i=0;i<6;i++)
       {
    	   setToolCanBuy(i,isToolCanBuy(i)); //直接判断这个道具能不能买，同时设置其文本颜色
       }
		
	}
	
	private void setToolCanBuy(int index,boolean isCanBuy)
	{
		tools[index].setToolCanBuy(isCanBuy);
	}
	
	public void addShopAction()
	{
		addShopAction(stage);
		
		
	}
	public void removeShopAction(ZStage stage)
	{
		stage.PageOut();
		
		remove();
		
		MyGame.addPageOut(2);
		
    	// Stops any show animations started by addToolShowAction so they do not carry over to the
    	// next opening.
    	for(int i=0;i<tools.length;i++)
    	{
    		tools[i].clearActions();
    	}
		// The flag covers a single removal only: it is cleared here, so later closes leave the two
		// panels on the stage again unless it is set again.
		if(isRemoveAll)
		{
			coinPanel.remove();
			heartPanel.remove();
			setIsRemoveAll(false);
		}
	}
	
	/**
	 * Tools with an index below this keep a count in Settings.data.toolitemCnt; the rest are
	 * one-time unlocks tracked by isUsedTool.
	 */
	private int ToolWithNumberCnt=Settings.MaxToolWithNumberCnt;
	
	/**
	 * These four arrays run in parallel by tool slot 0 to 5; dollarPrice is instead used for the
	 * six coin packs.
	 */
	private String[] itemNames={"energyFull","energyMin","toolDoubleScore","coinGame","energyEddless","deathBook"};//最后一个死亡大百科
	private String[] dollarPrice={"1.99","4.99","9.99","19.99","49.99","99.99"};
	private String[] tollIntroduce={"Fill up lives","Unlimited lives in\n30 minutes","Double scores in\nthe round","Unlock more levels","Unlimited lives\nforever","Replay all the un-\nlocked ways to die"};
	/**
	 * Prices are in coins; the slot 3 entry can be replaced at run time by setExtendIslandPrice.
	 */
	private int[] toolPrice={80,200,20,500,999,999};
	private void createUi()
	{
		tools=new ToolItemPanel[6];
		coins=new ToolItemPanel[6];
		createBg();
		createItems();
	}
	
	private void createBg()
	{
		dark=getImage("dark", 0, 0);
		// The overlay is 800 tall against the group's 720, so it also covers the area above the
		// board where the coin and heart panels sit.
		dark.setSize(480,800);
		dark.getColor().a=0.7f;
		
		Image toolButtonPic=getImage("achieveGift", 380-7, 640+7);
		Image coinButtonPic=getImage("achieveGold", 255-7, 640+11);
		Image shopBgColor=getImage("shopBgColor", 14, 26,452,614);
		coinButtonPic.setTouchable(Touchable.disabled);
		toolButtonPic.setTouchable(Touchable.disabled);
		BoardBgGroup shopBackBoard=new BoardBgGroup();
		shopBackBoard.setPosition(6, 8);
		shopBackBoard.setShowSize(468,720);
		
		// The starting drawables show the coin tab as selected, matching the coin screen chosen in
		// the constructor.
		coinButton=getImage("shopButtonDown",201.5f, 640-1);
		toolButton=getImage("shopButtonUp",333.5f,  640-1);
		
		
		adCoin=new ShiningImage(Resource.MenuAsset.findRegion("adCoin"),Resource.MenuAsset.findRegion("shining"));
		adCoin.setPosition(22, 642);
		adCoin.addShineAction();
		
		
		
		heartPanel=new HeartShowPanel();
		heartPanel.setPosition(110+7, 741);
		
		coinPanel=new Group();
		coinPanel.setSize(160,60);
		coinPanel.setPosition(298+7,741);
		
		coinPanel.addActor(getImage("numberBg", 25, 3));
		coinPanel.addActor(getImage("gold", 0, 0));
		coinPanel.addActor(getImage("plusButton", 122,3));
		
		coinLabel=new ZLabel(""+Settings.data.coinCount, 77+7, 15,Resource.font1.getFont(),Color.WHITE, 1,true);
		updateCoinLabel();
		coinPanel.addActor(coinLabel);
		
		// Closing always passes the stage field, so setStage or addShopAction must have run before
		// the back button is used.
		ZButton backButton=new ZButton(getImage("backButton", 18, 741))
		{
			public void touchOver()
			{
				removeShopAction(stage);
				
				super.touchOver();
			}
		};
		
		// Touching the heart panel opens the shop on the tool tab and animates slots 0, 1 and 4,
		// the three life-related tools in itemNames.
		ZButton ebPart=new ZButton(heartPanel)
		{
			public void touchOver()
			{
				setIsCoinScreen(false);
				addShopAction(stage);
				addToolShowAction(0);
				addToolShowAction(1);
				addToolShowAction(4);
				super.touchOver();
			}
		};
		ZButton coinPart=new ZButton(coinPanel)
		{
			public void touchOver()
			{
				setIsCoinScreen(true);
				addShopAction(stage);
				super.touchOver();
			}
		};
		
		// touchDown claims the touch only for the first pointer and only while ads can show, and
		// returning true is what makes touchUp fire; while pressed the icon is greyed.
		adCoin.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer==0) 
				{
					if(MyGame.isShowUnityAds)
					{
						adCoin.setColor(Color.GRAY);
						return true;
					}
					else return false;
					
				}
				return false;
			}
			
			@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			
			adCoin.setColor(Color.WHITE);
		  // A release outside the icon's bounds cancels: the colour is restored but no ad is
		  // shown.
		  if(x<0||x>adCoin.getWidth()||y<0||y>adCoin.getHeight()) return;
		  // Setting this flag before showing the ad marks the ad as one whose reward is coins.
		  MyGame.isUnityAdAddMoney=true;
		  MyGame.showUnityAd();
		super.touchUp(event, x, y, pointer, button);
		}
		});
		
		coinButton.addListener(new InputListener()
		{
			// Returning false means no touchUp follows, so the tab switches on press.
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button) {
				if(pointer==0)
				{
					setIsCoinScreen(true);
					AndroidGame.playSound("sound/anjian.ogg");
					
				}
				return false;
			}
		});
		
		toolButton.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button) {
				if(pointer==0)
				{
					setIsCoinScreen(false);
					AndroidGame.playSound("sound/anjian.ogg");
				}
				return false;
			}
		});
		
		
		addActor(dark);
		addActor(shopBackBoard);
		addActor(shopBgColor);
		

		addActor(coinButton);
		addActor(toolButton);
		addActor(coinButtonPic);
		addActor(toolButtonPic);
		addActor(adCoin);
		addActor(backButton.getActor());
	}
	
	public Group getCointPanel()
	{
		return coinPanel;
	}
	public Group getEgPanel()
	{
		return heartPanel;
	}
	
	public void updateEgLabel()
	{
		heartPanel.updateEgLabel();
	}
	
	public void updateCoinLabel()
	{
		updateCoinUi(Settings.data.coinCount);
	}
	
	/**
	 * Above Settings.MaxCoinCnt the count is shown in whole thousands, e.g. 12345 becomes "12k"
	 * through integer division.
	 */
	public void updateCoinUi(int cnt)
	{
		if(coinLabel!=null)
		{
			if(cnt>Settings.MaxCoinCnt)
			{
				coinLabel.setText((cnt/1000)+"k");
			}
			else
	    	coinLabel.setText(""+cnt);
		}
	}
	private void createItems()
	{
		coinGroup=new Group();
		coinGroup.setTransform(false);
		
		toolGroup=new Group();
		toolGroup.setTransform(false);
		
		int i;
		// Panels are stacked downward 102 apart, at y 538, 436, 334, 232, 130 and 28, in both
		// lists.
		for(i=0;i<6;i++)
		{
			coins[i]=createItemPanel(true,i,23, 538-i*102);
			coinGroup.addActor(coins[i]);
		}
		
		
		for(i=0;i<6;i++)
		{
			tools[i]=createItemPanel(false,i,23, 538-i*102);
			toolGroup.addActor(tools[i]);
		}
		
		
		
		addActor(coinGroup);
		addActor(toolGroup);
		
		
		
	}
	
	public void addToolShowAction(int index)
	{

		tools[index].addShowAction();
		
	}
	private ToolItemPanel createItemPanel(boolean isCoin,int index,float x,float y)
	{
		ToolItemPanel group=new ToolItemPanel(isCoin);
		group.setID(index);
		if(isCoin)
		{
			boolean isAdFree=false;
			// Only the first coin pack gets false for the last createUi argument; packs 2 to 6 get
			// true.
			if(index>0)
			{
				isAdFree=true;
			}
			group.createUi("coin"+(index+1), DoodleActivity.SKU_NUM[index],dollarPrice[index],isAdFree);
		}
		else
		{
			// The last createUi argument is true only for tools that keep a count, so one-time
			// tools are built without one.
			if(index<ToolWithNumberCnt)
			{
				group.createUi(itemNames[index%itemNames.length],0,""+toolPrice[index],true);
			}
			else
			{
				group.createUi(itemNames[index%itemNames.length],0,""+toolPrice[index],false);
			}
			
			group.addToolName(tollIntroduce[index]);
		}
		group.setPosition(x, y);
		return group;
	}

	
	/**
	 * Refreshes only counted tools, since updateToolUi ignores the rest.
	 */
	public void updateData()
	{

		for(int i=0;i<Settings.MaxToolWithNumberCnt;i++)
		{
			updateToolUi(i);
		}
	}

	/**
	 * Returns true only when the tab actually changed; asking for the tab already shown does
	 * nothing and returns false.
	 */
	public boolean setIsCoinScreen(boolean is)
	{
		boolean result=false;
		
		if(isCoinScreen!=is)
		{
			isCoinScreen=is;
			//更改图片
			if(isCoinScreen)
			{
				coinButton.setDrawable(new TextureRegionDrawable( Resource.MenuAsset.findRegion("shopButtonDown")));
				toolButton.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("shopButtonUp")));
				coinGroup.setVisible(true);
				toolGroup.setVisible(false);
			}
			else
			{
				coinButton.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("shopButtonUp")));
				toolButton.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("shopButtonDown")));
				coinGroup.setVisible(false);
				toolGroup.setVisible(true);
			}
			result=true;
		}
		return result;
	}
	
	private Image getImage(String name,float x,float y)
	{
		Image im=new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	private Image getImage(String name,float x,float y,float width,float height)
	{
		Image im=new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}
	/**
	 * Rejects any change that would make the balance negative and then leaves everything
	 * untouched, e.g. 50 coins with cnt -80 gives -30 and returns false. The gain sound plays only
	 * for positive amounts, and the jump-coin display is refreshed when one is set.
	 */
	public boolean addCoin(int cnt)
	{
		boolean result=false;
		int cc=Settings.data.coinCount;
		if((cc+cnt)>=0)
		{
			if(cnt>0)
	        AndroidGame.playSound("sound/jinbihuode.ogg");
			cc+=cnt;
			Settings.data.coinCount=cc;
			updateCoinUi(cc);
			if(jumpCoin!=null)
			{
				jumpCoin.update();
			}
			result=true;
			
		}
		return result;
	}
	
	/**
	 * Returns true only after a paid purchase; on too few coins it switches to the coin tab
	 * instead and returns false.
	 */
	public boolean buyTool(int index)
	{
		
		boolean result=false;
		if((index>=0)&&(index<6))
		{
			
			// A one-time tool passes this check even after use; counted tools pass only while
			// below Settings.MaxToolCnt.
			if(index>=Settings.MaxToolWithNumberCnt||(Settings.data.toolitemCnt[index]<Settings.MaxToolCnt))//初始没有数量一说，只有看有没有使用过
			{
				if(index<toolPrice.length)
				{
					if(addCoin(-toolPrice[index%toolPrice.length]))
					{
						addTool(index,1);
						FlurryCounter.flurryLog_BugToolCnt(index%toolPrice.length);
						//将不是加数金额的东西设置灰色
						if(!isToolCanBuy(index))
						{
							setToolCanBuy(index, false);
						}
						result=true;
					}
					else
					{
						setIsCoinScreen(true);
					}
				}
				else
				{
					result=true;
				}
			}
		}

		return result;
		
	}

	/**
	 * Updates both the price array that buyTool charges and the price shown on the slot 3 panel,
	 * so the two stay in step.
	 */
	public void setExtendIslandPrice(int price)
	{
		toolPrice[3]=price;
		tools[3].setPrice(price);
	}
	
	/**
	 * Slots 0 to 2 can be bought while below the count cap, and slots 0 and 1 stop once
	 * isUsedTool[1] is set by slot 4. Slot 3 needs a count of zero and isUsedTool[0] unset. Slots
	 * 4 and 5 map to isUsedTool[1] and [2] and stay buyable until used.
	 */
	private boolean isToolCanBuy(int index)
	{
		if(index<3)
			return ((!(index<2&&Settings.data.isUsedTool[1]))&&(Settings.data.toolitemCnt[index]<Settings.MaxToolCnt));
		else if(index==3)
			return (!Settings.data.isUsedTool[0]&&Settings.data.toolitemCnt[index]==0);
		else
		    return !(index<6&&Settings.data.isUsedTool[index-3]);
	}
	
	public void addTool(int index,int cnt)
	{
		if(index<Settings.MaxToolWithNumberCnt)
		{
			if(index<3)
			{
				if(Settings.data.toolitemCnt[index]<Settings.MaxToolCnt)
				{
					AndroidGame.playSound("sound/giftGot.ogg");
				
					// Math.min caps the count, e.g. with a cap of 3, count 2 plus 5 gives 3; slot
					// 3 is capped at 1 below.
					Settings.data.toolitemCnt[index]=Math.min(Settings.data.toolitemCnt[index]+cnt,Settings.MaxToolCnt);
				}
			}
			else if(index==3)//小岛
			{
				if(Settings.data.toolitemCnt[index]<1)
				{
					AndroidGame.playSound("sound/giftGot.ogg");
				
					Settings.data.toolitemCnt[index]=Math.min(Settings.data.toolitemCnt[index]+cnt,1);
				}
			}
			
			updateToolUi(index);
		}
		else
		{
			// Tools without a count are applied right away instead of stored.
			usedTool(index);
		}
	}
	
	public void updateToolUi(int index)
	{
		// Only counted tools show a number, so other indexes leave the panels as they are.
		if(index<ToolWithNumberCnt)
		tools[index].setCnt(Settings.data.toolitemCnt[index]);
	}
	
	/**
	 * Returns true only when the effect took place. Counted tools need a count above zero and lose
	 * one only on success; slots 0 and 1 can fail depending on the Energy state, keeping the item.
	 */
	public boolean usedTool(int index)
	{
		boolean result=false;

	    if((index>=Settings.MaxToolWithNumberCnt)||(Settings.data.toolitemCnt[index]>0))
		{
	      boolean ok=false;
	      if(index==0)
	      {
	    	  if(!Energy.getInstance().isMinScrolling())
	    	  {
	    		   Energy.getInstance().addMore(5);
	    		   Settings.data.toolitemCnt[index]--;
	    		   ok=true;
	    	  }
	       }
	       else if(index==1)
	       {
	    	   if(Energy.getInstance().add30Min())
	    	   {
    		     Settings.data.toolitemCnt[index]--;
    		     ok=true;
	    	   }
	       }
	       else if(index==2)
	       {
	    	    Settings.data.toolitemCnt[index]--;
	    		ok=true;
	       }
	       else if(index==3)
	       {
	    	   Settings.data.toolitemCnt[index]--;
	    	   Settings.data.isUsedTool[0]=true;
	    	   MyGame.isUpdateDeathBook=true;
	    	   ok=true;
	       }
	       else if(index==4)
	       {
	    	   AchieveManagement.getInstance().addComplete(17);
	    	   // Unlimited lives make the two life refills pointless, so their panels are greyed,
	    	   // matching the isUsedTool[1] check in isToolCanBuy.
	    	   tools[0].setToolCanBuy(false);
	    	   tools[1].setToolCanBuy(false);
	    	   Settings.data.isUsedTool[1]=true;
	    	   MyGame.isAchiveChanged=true;
	    	   ok=true;
	       }
	       else if(index==5)
	       {
	    	   AchieveManagement.getInstance().addComplete(16);
	    	   Settings.data.isUsedTool[2]=true;
	    	   MyGame.isUpdateDeathBook=true;
	    	   MyGame.isAchiveChanged=true;
	    	   ok=true;
	       }
	       if(ok)
	       {
	    	   AndroidGame.playSound("sound/giftUse.ogg");
		       result=true;
		   }
		}
	    
		return result;
	}
}
