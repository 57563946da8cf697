/*
 * ChatMsgEntity models one chat message: sender name, timestamp, body text, a numeric type code
 * from MsgType, and the send, secondary-send and download state that the chat UI reads and
 * updates. Static factories build outgoing (to*) and incoming (come*) messages, and each one goes
 * through the five-argument constructor. That constructor parses the body text as JSON for
 * red-packet, grab, card, location and short-video types, and copies the values into public
 * fields. Static bulid* helpers produce the JSON strings carried in message text, such as a
 * unique-id wrapper, a group @-mention list, card, video and large-text payloads, which later code
 * parses back.
 */
package com.raltatec.intalk.logic.chat_friend.meta;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.common.entity.TalkEntity;
import com.common.util.chatTimeUtil;
import com.google.gson.Gson;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.raltatec.intalk.logic.chat_group.aite.AtUserBean;
import com.raltatec.intalk.utils.ToolKits;

import java.util.List;

/**
 * The base chat msg meta class.
 * 比如一些统一的信息字段：文本消息、发送时间、发送状态等都可以写在这里。
 */
public class ChatMsgEntity {

    /**
     * Keys of the wrapper object built by bulidUnIDText, bulidUnIDText2 and the group variants;
     * UNQKEY is stored as both key and value, so a parsed object carrying it can be recognised as
     * such a wrapper.
     */
    public static final String UNQID = "unqid";
    public static final String OMESSAGE = "omessage";
    public static final String UNQKEY = "###oopoo$$$";

    /**
     * Under this key, bulidGruopUnIDText stores the mentioned user ids joined by "###", or an
     * empty string when nobody is mentioned; isAtMe tests against that text.
     */
    public static final String AT_USET_KEY = "AT_USET_KEY";//@关键字

    /**
     * Values for the type field, distinguishing one-to-one chat from group chat.
     */
    public static final int CHAT = 1;//1单聊
    public static final int GROUP = 2;//2群聊

    //CHAT 或 GROUP
    private int type;
    /**
     * Numeric identifier with its own getter and setter; nothing in this class derives it from
     * unqid.
     */
    private long id;
    private String unqid;//一条消息的唯一ID
    private String opposite;//保存对方的id，就是聊天对象的id。
    /**
     * 消息类型，见MsgType
     */
    private int isComMeg = 0; // 消息类型
    private String name;// 消息来自 
    private long date;// 消息的时间 
    private String text;// 消息内容
    //==========以下字段用于消息的去重及发送者信息
    private String fingerPrintOfProtocal = null;
    private String uidForBBSCome = null; // 发送者ID
    private String userAvatarFileNameForBBSCome = null; //发送者头像文件名
    //============================ 发送状态相关(用于发送出去的消息)
    /**
     * 此字段仅用于发送（状态），最初的设计用意是为了和isComMeg字段区分以作功能分类--这样可以避免保存到
     * 聊天列表中对接收和发送消息处理的麻烦。
     */
    private int sendStatus = SendStatus.sending;
    /** 聊天信息发送之后的二次处理状态一般用于记录异步任务的处理结果 */
    private int sendStatusSecondary = SendStatusSecondary.none;
    /** 发送状态中，必要情况下用于记录"进度"之类的 */
    private int sendStatusSecondaryProgress = 0;
    //============================ 下载状态相关(用于接收到的文件类型消息)
	private DownloadStatus downloadStatus = new DownloadStatus();
	/**
	 * Read flag kept as a string, initially "0".
	 */
	private String have_read = "0";
    private String key_search;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ChatMsgEntity() {
    }

    /**
     * Delegates with SendStatusSecondary.none, so incoming and plain messages carry no secondary
     * state.
     */
    public ChatMsgEntity(String name, long date, String text, int isComMsg) {
        this(name,date,text,isComMsg,SendStatusSecondary.none);
    }


    /**
     * @param name
     * @param date
     * @param text
     * @param isComMsg
     * @param sendStatusSecondary 此参数仅用于isComMsg有效时的发送状态，其它时候没有意义可无视之
     */
    public ChatMsgEntity(String name, long date, String text, int isComMsg, int sendStatusSecondary) {
        this.name = name;
        this.date = date;
        this.text = text;
        this.isComMeg = isComMsg;

        this.sendStatusSecondary = sendStatusSecondary;

        // Must run after name, text and isComMeg are assigned: the branch depends on isComMeg, and
        // the grab description prepends name.
        getFromRPJson(this.text);
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Picks a JSON layout by the current message type and copies its values into the matching
     * public fields; other types are left untouched. Keys absent from the JSON leave those fields
     * null. Text that is not a JSON object, or is null, is swallowed by the catch, and fields set
     * before the failure keep their values. setText and setMsgType do not call this again, so
     * callers changing either must re-run it with the new text.
     */
    public void getFromRPJson(String rpMessageJson){
        try{
            if(isComMeg==MsgType.toRedPacket||isComMeg==MsgType.comeRedPacket){
                JSONObject j = JSONObject.parseObject(rpMessageJson);
                rp_redId        = j.getString("redId");
                rp_memo         = j.getString("memo");
                status          = j.getString("status");
            }else if(isComMeg==MsgType.grabRedPacket){
                JSONObject j = JSONObject.parseObject(rpMessageJson);
                rp_redId        = j.getString("redId");
                redItemId       = j.getString("redItemId");
                sendUserId      = j.getString("sendUserId");
                sendNickName    = j.getString("sendNickName");
                userId          = j.getString("userId");
                nickname        = j.getString("nickname");

                // Built from the sender name plus a formatted string resource that takes
                // sendNickName as its argument, so it depends on both the constructor's name and
                // the just-parsed nickname.
                grabdes         = name+MyApplication.getInstance2().getString(R.string.ChatMsgEntity_string,sendNickName);
            }else if(isComMeg==MsgType.toIdCard||isComMeg==MsgType.comeIdCard){
                JSONObject idcardJson = JSONObject.parseObject(rpMessageJson);
                // These keys match the ones written by bulidIdCard_M.
                idcard_userId   = idcardJson.getString("idcard_userId");
                idcard_name     = idcardJson.getString("idcard_name");
                idcard_img      = idcardJson.getString("idcard_img");
            }else if(isComMeg==MsgType.toLocation||isComMeg==MsgType.comeLocation){
                JSONObject idcardJson = JSONObject.parseObject(rpMessageJson);
                location_filePath   = idcardJson.getString("location_filePath");
                location_desp       = idcardJson.getString("location_desp");
                location_lat        = idcardJson.getString("location_lat");
                location_lng        = idcardJson.getString("location_lng");
            }else if(isComMeg==MsgType.comeSmVideo||isComMeg==MsgType.toSmVideo){
                JSONObject idcardJson = JSONObject.parseObject(rpMessageJson);
                // Reads the keys written by bulidIdSVideo_M and bulidIdSVideo_M2: the stored URL
                // or file name becomes smvideo_filePath, the screenshot becomes smvideo_thrumd.
                smvideo_filePath    = idcardJson.getString("sv_videoUrl");
                smvideo_thrumd      = idcardJson.getString("sv_videoScreenshot");
            }
        } catch (Exception e) {
            //内容不能转换成对应的json格式，忽略
        }
    }


    /**
     * The public payload fields below are filled by getFromRPJson for the types it handles; the
     * others keep whatever a caller assigns.
     */
    public String userId;
    public String nickname;
    public String grabdes;//抢红包描述，拼接的文本
    public String status;//红包状态
    public String rp_memo;//toRedPacket,comeRedPacket,留言
    public String rp_des;//toRedPacket,comeRedPacket,描述
    public String rp_redId;//领取红包使用
    public String redItemId;//领取得到的纪录ID
    public String sendUserId;//领取到哪个人的红包
    public String sendNickName;

    /**
     * 名片
     */
    public String idcard_userId;
    public String idcard_name;
    public String idcard_img;

    /**
     * 定位
     */
    public String location_filePath;
    public String location_desp;
    public String location_lat;
    public String location_lng;

    /**
     * 小视频
     */
    public String smvideo_filePath;//在线播放的播放地址
    public String smvideo_uri;//? 暂时没用到
    public String smvideo_thrumd;//缩略图
    public String smvideo_sname;//存储的文件名 ? 暂时没用到
    public String smvideo_smd5;//? 暂时没用到



    /**
     * Large-text fields; the JSON that bulidIdLargeTxt writes and getLargeTxtID reads uses the key
     * "largetxt_id".
     */
    public String largeTxt_id;
    public String largeTxt_content;

    /**
     * 语音转文字
     */
    public String voice_to_text;
    public int show_voice_to_text = -1;

    /**
     * Returns an empty string for a null friend or for any exception while building; otherwise a
     * JSON object whose three keys are the ones getFromRPJson reads for card types.
     */
    public static String bulidIdCard_M(FElementEntity friendRee){
        String re = "";
        try{
            if(friendRee!=null){
                JSONObject json = new JSONObject();
                json.put("idcard_userId",friendRee.getUser_uid());
                json.put("idcard_name",friendRee.getNickname());
                json.put("idcard_img",friendRee.getUserAvatarFileName());
                re = json.toJSONString();
            }
        }catch (Exception e){}
        return re;
    }

    /**
     * Both arguments are cut to their last "/" segment before being stored, e.g. "a/b/c.mp4"
     * becomes "c.mp4" and "x/" becomes "x", because split drops trailing empty strings. A null
     * argument throws inside the try and the result stays an empty string.
     */
    public static String bulidIdSVideo_M(String videoUrl,String videoScreenshot){
        String re = "";
        try{

            String[] files = videoUrl.split("/");
            if(files.length>0)videoUrl = files[files.length-1];
            String[] file2 = videoScreenshot.split("/");
            if(file2.length>0)videoScreenshot = file2[file2.length-1];

            JSONObject json = new JSONObject();
            json.put("sv_videoUrl",videoUrl);
            json.put("sv_videoScreenshot",videoScreenshot);
            re = json.toJSONString();
        }catch (Exception e){}
        return re;
    }

    /**
     * Same output layout as bulidIdSVideo_M, but the video URL is stored whole; only the
     * screenshot is cut to its last "/" segment.
     */
    public static String bulidIdSVideo_M2(String videoUrl,String videoScreenshot){
        String re = "";
        try{
            JSONObject json = new JSONObject();
            json.put("sv_videoUrl",videoUrl);
            String[] file2 = videoScreenshot.split("/");
            if(file2.length>0)videoScreenshot = file2[file2.length-1];
            json.put("sv_videoScreenshot",videoScreenshot);
            re = json.toJSONString();
        }catch (Exception e){}
        return re;
    }

    /**
     * Writes {"largetxt_id": id}; getLargeTxtID reads the same key back.
     */
    public static String bulidIdLargeTxt(String id){
        String re = "";
        try{
            JSONObject json = new JSONObject();
            json.put("largetxt_id",id);
            re = json.toJSONString();
        }catch (Exception e){}
        return re;
    }

    /**
     * Input that fails to parse, including null, leaves the empty-string result; a parsed object
     * without the key yields null from getString.
     */
    public static String getLargeTxtID(String omessage){
        String re = "";
        try{
            JSONObject json = JSONObject.parseObject(omessage);
            re = json.getString("largetxt_id");
        }catch (Exception e){}
        return re;
    }

    /**
     * The unique id is the current millisecond time, an underscore and fid, e.g. millis 12345 and
     * fid "42" give "12345_42". Two calls for the same fid within one millisecond produce the same
     * id.
     */
    public static String bulidUnIDText(String fid,String omessage){
        JSONObject json = new JSONObject();
        String unid = System.currentTimeMillis()+"_"+fid;
        json.put(UNQID,unid);
        json.put(OMESSAGE,omessage);
        json.put(UNQKEY,UNQKEY);
        return json.toJSONString();
    }

    /**
     * Same wrapper as bulidUnIDText, but the caller supplies the unique id instead of one being
     * generated.
     */
    public static String bulidUnIDText2(String unqid,String omessage){
        JSONObject json = new JSONObject();
        json.put(UNQID,unqid);
        json.put(OMESSAGE,omessage);
        json.put(UNQKEY,UNQKEY);
        return json.toJSONString();
    }

    /**
     * The id is millis_uid_gid, e.g. "12345_7_9". With users 7 and 8 mentioned, the @ value is
     * "###7###8###"; with a null or empty list the key is still written, holding an empty string.
     */
    public static String bulidGruopUnIDText(String uid,String gid,String omessage,List<AtUserBean> userBeans){
        JSONObject json = new JSONObject();
        String unid = System.currentTimeMillis()+"_"+uid+"_"+gid;
        json.put(UNQID,unid);
        json.put(OMESSAGE,omessage);
        json.put(UNQKEY,UNQKEY);

        if(userBeans!=null&&userBeans.size()>0){
            String atids = "###";
            for(AtUserBean bb:userBeans){
                atids+=(bb.userId+"###");
            }
            json.put(AT_USET_KEY,atids);
        }else{
            json.put(AT_USET_KEY,"");
        }
        return json.toJSONString();
    }

    /**
     * A plain substring test of meid inside the @ text. A null atmsg or null meid throws inside
     * the try, so the result is false.
     */
    public static boolean isAtMe(String meid,String atmsg){
        boolean re = false;
        try{
            if(atmsg.contains(meid))re=true;
        }catch (Exception e){}
        return re;
    }

    /**
     * Same wrapper as bulidUnIDText2; unlike bulidGruopUnIDText it writes no @ key.
     */
    public static String bulidGruopUnIDText2(String unqid,String omessage){
        JSONObject json = new JSONObject();
        json.put(UNQID,unqid);
        json.put(OMESSAGE,omessage);
        json.put(UNQKEY,UNQKEY);
        return json.toJSONString();
    }

    public String getKey_search() {
        return key_search;
    }

    public void setKey_search(String key_search) {
        this.key_search = key_search;
    }

    /**
     * Returns an empty string for a null entity; otherwise a one-key JSON object {"content": ...}
     * holding the entity's content.
     */
    public static String buildTextString(TalkEntity entity){
        String re = "";
        if(null == entity){return re;}

        JSONObject json = new JSONObject();
        json.put("content",entity.getContent());
        re = json.toJSONString();
        return re;
    }


    public String getUnqid() {
        return unqid;
    }

    public void setUnqid(String unqid) {
        this.unqid = unqid;
    }

    public String getOpposite() {
        return opposite;
    }

    public void setOpposite(String opposite) {
        this.opposite = opposite;
    }

    public String getRp_redId() {
        return rp_redId;
    }

    public void setRp_redId(String rp_redId) {
        this.rp_redId = rp_redId;
    }

    public String getRp_memo() {
        return rp_memo;
    }

    public void setRp_memo(String rp_memo) {
        this.rp_memo = rp_memo;
    }

    public String getRp_des() {
        return rp_des;
    }

    public void setRp_des(String rp_des) {
        this.rp_des = rp_des;
    }

    public String getIdcard_userId() {
        return idcard_userId;
    }

    public void setIdcard_userId(String idcard_userId) {
        this.idcard_userId = idcard_userId;
    }

    public String getIdcard_name() {
        return idcard_name;
    }

    public void setIdcard_name(String idcard_name) {
        this.idcard_name = idcard_name;
    }

    public String getIdcard_img() {
        return idcard_img;
    }

    public void setIdcard_img(String idcard_img) {
        this.idcard_img = idcard_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }
    
    /**
     * Formats the stored timestamp for display through chatTimeUtil; the raw value is unchanged.
     */
    public String getDateHuman(){
    	return chatTimeUtil.getNewChatTime(date);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    /**
     * For the two file types the text is parsed with FileMeta.fromJSON, matching the Gson JSON
     * written by the file factories; every other type returns the raw string. Callers must cast
     * according to getMsgType.
     */
    public Object getTextObject() {
        Object o;
        if(isComMeg == MsgType.toFile || isComMeg == MsgType.comeFile){
            o = FileMeta.fromJSON(getText());
        }else {
            o = getText();
        }
        return o;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMsgType() {
        return isComMeg;
    }

    /**
     * Only replaces the code; the payload fields parsed earlier are not refreshed.
     */
    public void setMsgType(int isComMsg) {
        this.isComMeg = isComMsg;
    }
    
    /**
     * 获取本消息对象发送时的“指纹”用于和接收消息时的相应指纹值对制进行对比。
     * @return
     */
    public String getFingerPrintOfProtocal() {
		return fingerPrintOfProtocal;
	}
    
    /**
     * 设置本消息对象发送时的”指纹“值，它和聊天消息协议中的指纹(fp)字段的值一致
     * @param fingerPrintOfProtocal
     */
	public ChatMsgEntity setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
		// Returns this so the factories can set the fingerprint in the same expression that
		// constructs the entity.
		this.fingerPrintOfProtocal = fingerPrintOfProtocal;
		return this;
	}



	/**
	 * 获取消息（发送）状态.
	 * 该状态仅对发送出去的消息有意义，一般用于显示在聊天界面时对发送状态的显示，比如成功、失败等。
	 * 需要注意的是本状态指“消息与服务器间的状态”的含义。
	 */
	public int getSendStatus() {
		// Holds one of the SendStatus values; the initial value is sending.
		return sendStatus;
	}

	/**
	 * 设置消息（发送）状态.
	 * 该状态仅对发送出去的消息有意义，一般用于显示在聊天界面时对发送状态的显示，比如成功、失败等。
	 * 需要注意的是本状态指“消息与服务器间的状态”的含义。
	 *
	 * @param status 消息的发送状态，该状态是指与服务端间的发送状态，而非与接收端间的
	 * @see getSendStatusSecondary
	 */
	public void setSendStatus(int status) {
		// The value is stored as given, with no check against SendStatus.
		this.sendStatus = status;
	}

	/**
	 * SEE setSendStatusSecondary
	 * @return SendStatusSecondary
	 */
	public int getSendStatusSecondary() {
		// Holds one of the SendStatusSecondary values, set through the constructor or the setter.
		return sendStatusSecondary;
	}

	/**
	 * 设置逻辑业务状态（发送状态的一种补充，用于更进一步的表达）.
	 * 因为本消息类除了用户消息，还有多种系统消息，而后者发送时的处理过程要复杂得多。
	 * 而对于图片、语音、短视频这种需要上传到服务器或需要加密的消息来说，
	 * 消息类型、发送状态（sendStatus）都不足以表示发送的状态，因此，本状态（sendStatusSecondary）
	 * 变量就用于补充和进一步表示这种情况。
	 * 当然本变量也可以用于那些不便归类和历史原因造成的其它情况。
	 * @param sendStatusSecondary 补充的消息状态，见SendStatusSecondary中成员字段
	 * @see #sendStatusSecondary
	 */
	public void setSendStatusSecondary(int sendStatusSecondary) {
		// Stored as given; pairs with sendStatusSecondaryProgress while the state is processing.
		this.sendStatusSecondary = sendStatusSecondary;
	}

	/**
	 * Never null: the field is created with the entity and has no setter.
	 */
	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	/**发送状态中的进度值，比如可用于信息在上传（进行压缩等）时的进度状态*/
	public int getSendStatusSecondaryProgress() {
		// Starts at 0; no range is enforced here.
		return sendStatusSecondaryProgress;
	}

	public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress) {
		this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
	}

	/**
	 * Sender id kept alongside the message for de-duplication and display of who sent it.
	 */
	public String getUidForBBSCome() {
		return uidForBBSCome;
	}

	public void setUidForBBSCome(String uidForBBSCome) {
		this.uidForBBSCome = uidForBBSCome;
	}

	/**
	 * Sender avatar file name, stored as given.
	 */
	public String getUserAvatarFileNameForBBSCome() {
		return userAvatarFileNameForBBSCome;
	}

	public void setUserAvatarFileNameForBBSCome(
			String userAvatarFileNameForBBSCome) {
		this.userAvatarFileNameForBBSCome = userAvatarFileNameForBBSCome;
	}

	/**
	 * Defaults to "0" until a caller sets it.
	 */
	public String getHave_read() {
		return have_read;
	}

	public void setHave_read(String have_read) {
		this.have_read = have_read;
	}

	/**
	 * 本消息是否是发送出去的消息。
	 * 该方法的实现是依据当前实现状态决定的，本方法主要用于判断本消息是否是发出去的消息，
	 * 以方便用于可能对发送时专用处理的场合使用。
	 * <p>【注意】请务必要根据实际消息的定义来实现本方法，否候会导致返回的标识不正确！</p>
	 */
	public boolean isOutgoing(){
		// Only these six codes count as outgoing; other to* codes such as toIdCard, toRedPacket,
		// toLocation, toSmVideo, toBiaoQing and toLargeTxt return false here.
		return this.isComMeg == MsgType.toText
				   || this.isComMeg == MsgType.toFile
				   || this.isComMeg == MsgType.toGiftForSend
				   || this.isComMeg == MsgType.toGiftForGet
				   || this.isComMeg == MsgType.toImage
				   || this.isComMeg == MsgType.toVoice;
	}

	/**
	 * 用于发送到服务端前的统一处理。
	 * @param message
	 * @param fingerPrint
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_TEXT(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(), 
				message, MsgType.toText).setFingerPrintOfProtocal(fingerPrint);
	}
	
	/**
	 * Passes pending, and the constructor parses message as card JSON because the type is
	 * toIdCard.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_IDCARD(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(), 
				message, MsgType.toIdCard,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * The message must be red-packet JSON with redId, memo and status keys, or those fields stay
	 * null.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_REDPACKET(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(), 
				message, MsgType.toRedPacket,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Uses a different sender-name resource from the text factory; that name is also what the grab
	 * description starts with.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_GRAB_REDPACKET(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string2), ToolKits.getTimeStamp(),
				message, MsgType.grabRedPacket,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * toTransefer has no branch in getFromRPJson, so the message stays raw text only.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_TRANSFER(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string2), ToolKits.getTimeStamp(),
				message, MsgType.toTransefer,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Location JSON keys location_filePath, location_desp, location_lat and location_lng are
	 * parsed from message.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_LOCATION(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string2), ToolKits.getTimeStamp(),
				message, MsgType.toLocation,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * The text holds the image file name rather than a message body.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_IMAGE(String fileName, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				fileName, MsgType.toImage,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * The message is stored raw; getFromRPJson has no branch for large text.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_LARGETXT(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				message, MsgType.toLargeTxt,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * The text holds the voice file name; the type is among those isOutgoing reports as outgoing.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_VOICE(String fileName, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				fileName, MsgType.toVoice,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * Message is expected to come from bulidIdSVideo_M or bulidIdSVideo_M2 so the video fields get
	 * filled.
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_SMVIDEO(String message, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				message, MsgType.toSmVideo,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

    
    /**
	 * 创建一个礼物"发送"聊天消息实例.
	 *
	 * @param giftIdent 礼物标识
	 * @param fingerPrint
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$SEND(
			String giftIdent, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				giftIdent, MsgType.toGiftForSend).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * 创建一个礼物"收到"聊天消息实例.
	 *
	 * @param giftIdent 礼物标识
	 * @param fingerPrint
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$GET(
			String giftIdent, String fingerPrint){
		// 自已的信息：sendStatus默认为0
		return new ChatMsgEntity(MyApplication.getInstance2()
				.getString(R.string.ChatMsgEntity_string1), ToolKits.getTimeStamp(),
				giftIdent, MsgType.toGiftForGet).setFingerPrintOfProtocal(fingerPrint);
	}


	/**
	 * @param fileName
	 * @param fileMd5
	 * @param fileLength
	 * @param filePath 文件的完整路径
	 * @param fingerPrint
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_FILE(String fileName, String fileMd5, long fileLength, String filePath, String fingerPrint){
		// The text is the Gson JSON of a FileMeta carrying the full local path, which
		// getTextObject parses back into a FileMeta.
		return new ChatMsgEntity(
				MyApplication.getInstance2().getString(R.string.ChatMsgEntity_string1)
				, ToolKits.getTimeStamp()
				, new Gson().toJson(new FileMeta(fileName, fileMd5, fileLength, filePath))
				, MsgType.toFile, SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * @param bqaddress
	 * @param fingerPrint
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_BIAOQING(String bqaddress, String fingerPrint){
		// Uses the four-argument constructor, so the secondary state stays none, unlike the other
		// media factories.
		return new ChatMsgEntity(
				MyApplication.getInstance2().getString(R.string.ChatMsgEntity_string1)
				, ToolKits.getTimeStamp()
				, bqaddress, MsgType.toBiaoQing).setFingerPrintOfProtocal(fingerPrint);
	}

	/**
	 * @param message
	 * @param fingerPrint
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_TO_CHEHUIMSG(String message, String fingerPrint){
		// 撤回消息使用类型198
		return new ChatMsgEntity(
				MyApplication.getInstance2().getString(R.string.ChatMsgEntity_string2)
				, ToolKits.getTimeStamp()
				, message, 198,SendStatusSecondary.pending).setFingerPrintOfProtocal(fingerPrint);
	}
	//==============================================================================================[BEGIN]======
	/**
	 * 创建一个接收的文本消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。
	 * @param nickName
	 * @param message
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_TEXT(String nickName,String message){
		// Passing 0 makes the overload stamp the current time.
		return createChatMsgEntity_COME_TEXT(nickName, message, 0);
	}
	
	/**
	 * 创建一个接收的文本消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。
	 * @param nickName
	 * @param message
	 * @param time要显示的消息的时间，如果该值<=0，
	 * 则显示时间以当前系统时间为准
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_TEXT(String nickName,String message, long time){
		// Any time <= 0 is replaced by ToolKits.getTimeStamp(): -5 or 0 become now, 1234 is kept.
		// Every come* factory below uses the same rule.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, message, MsgType.comeText);
	}


	/**
	 * Delegates with time 0, meaning now.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_IdCard(String nickName,String message){
		return createChatMsgEntity_COME_IdCard(nickName, message, 0);
	}
	
	/**
	 * Card JSON in message is parsed into the idcard_* fields.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_IdCard(String nickName,String message, long time){
		return new ChatMsgEntity(nickName
                , (time <= 0?ToolKits.getTimeStamp() :time)
                , message, MsgType.comeIdCard);
	}

	/**
	 * Delegates with time 0, meaning now.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_RedPacket(String nickName,String message){
		return createChatMsgEntity_COME_RedPacket(nickName,message,0);
	}

	/**
	 * Red-packet JSON in message is parsed into rp_redId, rp_memo and status.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_RedPacket(String nickName,String message, long time){
		return new ChatMsgEntity(nickName
                , (time <= 0?ToolKits.getTimeStamp() :time)
                , message, MsgType.comeRedPacket);
	}

	/**
	 * Only a timed overload exists for transfers; pass 0 for the current time.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_Transfer(String nickName,String message,long time){
		return new ChatMsgEntity(nickName
                , (time <= 0 ? ToolKits.getTimeStamp() :time)
                , message, MsgType.comeTransefer);
	}

	/**
	 * Delegates with time 0, meaning now.
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_GRAB_RedPacket(String nickName,String message){
		return createChatMsgEntity_COME_GRAB_RedPacket(nickName,message,0);
	}

    /**
     * Uses grabRedPacket, the same code as the outgoing grab factory, so both directions parse the
     * same grab JSON and build grabdes from nickName.
     */
    public static ChatMsgEntity createChatMsgEntity_COME_GRAB_RedPacket(String nickName,String message, long time){
        return new ChatMsgEntity(nickName, (time <= 0?ToolKits.getTimeStamp() :time), message, MsgType.grabRedPacket);
    }


	/**
	 * 创建一个接收的图片消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。<br>
	 * 需要注意的是，要显示的消息文本内容实际上是图片的文件名（要显示图片的URL）
	 * @param nickName
	 * @param fileName
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_IMAGE(String nickName,String fileName){
	    // Delegates with time 0, meaning now.
	    return createChatMsgEntity_COME_IMAGE(nickName,fileName,  0);
	}

	/**
	 * 创建一个接收的图片消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。<br>
	 * 需要注意的是，要显示的消息文本内容实际上是图片的文件名（要显示图片的URL）
	 * @param nickName
	 * @param fileName
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_IMAGE(String nickName,String fileName, long time){
		// The text holds the image file name.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, fileName, MsgType.comeImage);
	}

    /**
     * Delegates with time 0, meaning now.
     */
    public static ChatMsgEntity createChatMsgEntity_COME_LOCATION(String nickName,String fileName){
        return createChatMsgEntity_COME_LOCATION(nickName,fileName,  0);
    }

    /**
     * Location JSON in msg is parsed into the location_* fields.
     */
    public static ChatMsgEntity createChatMsgEntity_COME_LOCATION(String nickName,String msg, long time){
        return new ChatMsgEntity(nickName
                , (time <= 0?ToolKits.getTimeStamp() :time)
                , msg, MsgType.comeLocation);
    }

	/**
	 * 创建一个接收的语音消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。<br>
	 * 需要注意的是，要显示的消息文本内容实际上是语音的文件名（要显示语音的URL）
	 * @param nickName
	 * @param fileName
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_VOICE(String nickName,String fileName){
	    // Delegates with time 0, meaning now.
	    return createChatMsgEntity_COME_VOICE(nickName,fileName,  0);
	}

    /**
     * 创建一个接收的小视频消息的静态工厂方法。<br>
     * 此方法作为工厂类中的一个特有工作方法。
     * @param nickName
     * @param msg
     * @return
     */
    public static ChatMsgEntity createChatMsgEntity_COME_VIDEO(String nickName, String msg, long time){
        // Video JSON in msg is parsed into smvideo_filePath and smvideo_thrumd.
        return new ChatMsgEntity(nickName
                , (time <= 0?ToolKits.getTimeStamp() :time)
                , msg, MsgType.comeSmVideo);
    }




    /**
     * Delegates with time 0, meaning now.
     */
    public static ChatMsgEntity createChatMsgEntity_COME_VIDEO(String nickName,String msg){
        return createChatMsgEntity_COME_VIDEO(nickName,msg,0);
    }


    /**
	 * 创建一个接收的语音消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。<br>
	 * 需要注意的是，要显示的消息文本内容实际上是语音的文件名（要显示语音的URL）
	 * @param nickName
	 * @param fileName
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_VOICE(String nickName,String fileName, long time){
		// The text holds the voice file name.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, fileName, MsgType.comeVoice);
	}

	/**
	 * 创建一个礼物"发送"的聊天消息实例.
	 * 需要注意的是，要显示的消息文本内容实际上是礼物的标识
	 * @param giftIdent 礼物标识
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$SEND(String nickName,String giftIdent){
		// Delegates with time 0, meaning now.
		return createChatMsgEntity_COME_GIFT$FOR$SEND(nickName, giftIdent, 0);
	}
	
	/**
	 * 创建一个礼物"发送"的聊天消息实例.
	 * 需要注意的是，要显示的消息文本内容实际上是礼物的标识
	 * @param giftIdent 礼物标识
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$SEND(String nickName,String giftIdent, long time){
		// The text holds the gift identifier, stored without parsing.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, giftIdent,MsgType.comeGiftForSend);
	}

	/**
	 * 创建一个礼物"收到"的聊天消息实例.
	 * 需要注意的是，要显示的消息文本内容实际上是礼物的标识
	 * @param giftIdent 礼物标识
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$GET(String nickName,String giftIdent){
		// Delegates with time 0, meaning now.
		return createChatMsgEntity_COME_GIFT$FOR$GET(nickName, giftIdent, 0);
	}
	
	/**
	 * 创建一个礼物"收到"的聊天消息实例.
	 * 需要注意的是，要显示的消息文本内容实际上是礼物的标识
	 * @param giftIdent 礼物标识
	 * @return
	 * @see ChatMsgEntity.MsgType
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$GET(String nickName,String giftIdent, long time){
		// Same as the send variant but with the comeGiftForGet code.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, giftIdent, MsgType.comeGiftForGet);
	}

	/**
	 * 撤回消息
	 */
	public static ChatMsgEntity createChatMsgEntity_CHEHUI_MESSAGE(String nickName,String giftIdent){
		// Delegates with time 0, meaning now.
		return createChatMsgEntity_CHEHUI_MESSAGE(nickName, giftIdent, 0);
	}
	/**
	 * 撤回消息（类型198）
	 */
	public static ChatMsgEntity createChatMsgEntity_CHEHUI_MESSAGE(String nickName,String giftIdent, long time){
		// Uses the literal code 198, as the outgoing recall factory does, not MsgType.chehuimsg.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, giftIdent, 198);
	}

	/**
	 * 创建一个接收的表情消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。
	 * @param nickName
	 * @param message
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_BIAOQING(String nickName,String message){
		// Delegates with time 0, meaning now.
		return createChatMsgEntity_COME_BIAOQING(nickName, message, 0);
	}

	/**
	 * 创建一个接收的表情消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。
	 * @param nickName
	 * @param message
	 * @param time要显示的消息的时间，如果该值<=0，
	 * 则显示时间以当前系统时间为准
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_BIAOQING(String nickName,String message, long time){
		// The text holds the expression reference, stored without parsing.
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, message, MsgType.comeBiaoQing);
	}
	//==============================================================================================[END]========
	
	/**
	 * 创建一个接收的文件消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。 
	 * @param nickName
	 * @param fileName
	 * @param fileMd5
	 * @param fileLength
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_FILE(String nickName,String fileName, String fileMd5, long fileLength){
		// Delegates with time 0, meaning now.
		return createChatMsgEntity_COME_FILE(nickName, fileName, fileMd5, fileLength, 0);
	}
	
	/**
	 * 创建一个接收的文件消息的静态工厂方法。<br>
	 * 此方法作为工厂类中的一个特有工作方法。 
	 * @param nickName
	 * @param fileName
	 * @param fileMd5
	 * @param fileLength
	 * @param time要显示的消息的时间，如果该值<=0，
	 * 则显示时间以当前系统时间为准
	 * @return
	 */
	public static ChatMsgEntity createChatMsgEntity_COME_FILE(String nickName,String fileName, String fileMd5, long fileLength, long time){
		// The save path joins the received-files directory with only the last segment of the
		// sender's file name, e.g. "docs/a.pdf" gives dir + "a.pdf" and "..\\x.txt" gives dir +
		// "x.txt". FileMeta still records the original fileName.
		String filePath = ReceivedFileHelper.getReceivedFileSavedDirHasSlash()+receivedFileBaseName(fileName);
		return new ChatMsgEntity(nickName
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, new Gson().toJson(new FileMeta(fileName, fileMd5, fileLength, filePath)),   MsgType.comeFile);
	}

	/**
	 * 取文件名中最后一段（不含目录部分），使其保存在接收目录之内。
	 */
	private static String receivedFileBaseName(String fileName){
		// Cuts after whichever separator comes last: "a/b\\c.txt" has '/' at 1 and '\\' at 3, so
		// the name starts at 4 and is "c.txt". With no separator both indexes are -1, giving 0 and
		// the whole name. A bare "." or ".." becomes empty so it cannot name the parent directory.
		if(fileName == null){return null;}
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		return (".".equals(name) || "..".equals(name)) ? "" : name;
	}
	/**
	 * 系统信息专用的<b>文本消息</b>的工厂方法。
	 * @param message
	 * @param time要显示的消息的时间，如果该值<=0，
	 * 则显示时间以当前系统时间为准
	 * @return
	 */
	public static ChatMsgEntity createSystemMsgEntity_TEXT(String message, long time){
		// Passes an empty sender name, so anything that shows the sender gets an empty string.
		return new ChatMsgEntity("" // 系统消息无需要知道发送者
				, (time <= 0?ToolKits.getTimeStamp() :time)
				, message, MsgType.systemText);
	}

	/**
	 * Integer codes for every message kind, most in to/come pairs; the values below are all
	 * distinct. grabRedPacket is shared by both directions.
	 */
	public static class MsgType{
		////////////////////////////////////////////////////////////////////
		//发出去的消息
		public static final int toText              = 0;
		public static final int toFile              = 12;
		public static final int toGiftForSend          = 8;
		public static final int toGiftForGet          = 10;
		//==============================================***
		public static final int toImage = 4;//发出去的图片消息
		//==============================================***
        public static final int toVoice = 6;				//发出去的声音消息
		public static final int toSmVideo = 25;				//发出去的小视频消息
		//==============================================***
		public static final int toIdCard 	= 18;		//名片
        public static final int toBiaoQing 	= 27;		//表情
		//==============================================***
		public static final int toRedPacket = 15;		//发出去的红包
		public static final int grabRedPacket 	= 17;		//领取红包
		public static final int toTransefer 	= 20;		//转账

		//==============================================***
        public static final int toLocation  = 22;         //位置
        //==============================================***
		public static final int chehuimsg   = 24;         //------撤回消息

		public static final int toLargeTxt   = 29;
		////////////////////////////////////////////////////////////////////
		//收到的消息
		public static final int comeText = 2;  			//收到的文本消息
        public static final int comeImage = 5;			//收到的图片消息
        public static final int comeVoice = 7;
		public static final int comeSmVideo = 26;
        public static final int comeGiftForSend = 9;
        public static final int comeGiftForGet = 11;
        public static final int comeFile = 13;           //json结构见 FileMeta
        public static final int systemText = 14;				//系统的消息
		public static final int comeRedPacket   = 16;		//收到的红包
		//==============================================***
		public static final int comeIdCard  = 19;         //收到的名片
		////////////////////////////////////////////////////////////////////
		//==============================================***
		public static final int comeTransefer   = 21;           //收到的转账
		////////////////////////////////////////////////////////////////////
		//==============================================***
        public static final int comeLocation  = 23;         //收到的位置
		////////////////////////////////////////////////////////////////////
        public static final int comeBiaoQing 	= 28;		//表情包

		public static final int comeLargeTxt   = 30;
    }

	/**
	 * 消息（发送）状态.
	 * 该状态仅对发送出去的消息有意义，一般用于显示在聊天界面时对发送状态的显示，比如成功、失败等。
	 * 需要注意的是本状态指“消息与服务器间的状态”的含义。
	 */
	public interface SendStatus{
		/**
		 * Server-side delivery state for outgoing messages: 0 sending, 1 received by the server, 2
		 * failed.
		 */
		public final static int sending = 0;
		public final static int beReceived = 1;
		public final static int sendFaild = 2;
	}

	/**
	 * 补充消息（发送）状态.
	 * 因为本消息类除了用户消息，还有多种系统消息，而后者发送时的处理过程要复杂得多。
	 * 而对于图片、语音、短视频这种需要上传到服务器或需要加密的消息来说，
	 * 消息类型、发送状态（sendStatus）都不足以表示发送的状态，因此，本状态变量就是用于
	 * 补充和进一步表示这种情况。
	 * 当然本变量也可以用于那些不便归类和历史原因造成的其它情况。
	 * @see setSendStatusSecondary
	 */
	public interface SendStatusSecondary{
		/**本状态表示此消息的补充处理状态处于未知状态*/
		public final static int none = 0;
		/**本状态表示此消息已被发送到处理线程中，等待处理（比如文件要加密和上传）*/
		public final static int pending = 1;

		/**processing：状态仅用于需要上传到服务器或需要加密的异步处理过程中，
		 * 可配合sendStatusSecondaryProgress一起使用以表示进度。
		 * */
		public final static int processing = 2;
		/**如果因消息的补充处理成功，本状态表示最终处理成功*/
		public final static int processOk = 3;
		/**如果因消息的补充处理失败，本状态表示最终处理结果为失败*/
		public final static int processFaild = 4;
	}

	/**
	 * Per-message download state for received files: starts at NONE with progress 0, and setters
	 * store values unchecked.
	 */
	public static class DownloadStatus {
		public static final int NONE = 0;
		public static final int PROCESSING = 1;
		public static final int PROCESS_OK = 2;
		public static final int PROCESS_FAILD = 3;
		private int status = NONE;
		private int progress = 0;
		
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getProgress() {
			return progress;
		}
		public void setProgress(int progress) {
			this.progress = progress;
		}
	}
	
	/**
	 * 补充性的接口，用于进一步了处理一条消息的结果信息。
	 */
	public interface SendStatusSecondaryResult{
		/**
		 * Callback set whose three methods match the processing, processOk and processFaild states
		 * of SendStatusSecondary; processOk can carry a result object.
		 */
		public void processing();
		public void processOk(Object extraObj);
		public void processFaild();
	}
}
