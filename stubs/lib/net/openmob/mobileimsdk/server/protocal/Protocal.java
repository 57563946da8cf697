// Stand-in for the MobileIMSDK-style IM protocol packet, written from its callers; one JSON object per UDP datagram.
package net.openmob.mobileimsdk.server.protocal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.Charset;
import java.util.UUID;

public class Protocal
{
	/** 包类型：登陆（客户端发token，服务端回应答码）、心跳、通用数据、注销、QoS应答（dataContent为指纹）、错误（typeu为错误码） */
	public static final int LOGIN = 0, KEEP_ALIVE = 1, COMMON_DATA = 2, LOGOUT = 3, ACK = 4, ERROR = 5;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private int type;
	private int typeu;
	private String from;
	private String to;
	private String fp;
	private String dataContent;
	private boolean QoS;
	/** 服务端收到本包的时间（毫秒） */
	private long sm;

	public Protocal()
	{
	}

	public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fp, int typeu)
	{
		this.type = type;
		this.dataContent = dataContent;
		this.from = from;
		this.to = to;
		this.QoS = QoS;
		this.fp = fp;
		this.typeu = typeu;
	}

	public static String genFingerPrint()
	{
		return UUID.randomUUID().toString();
	}

	public byte[] toBytes()
	{
		return JSON.toJSONString(this).getBytes(UTF8);
	}

	public static Protocal parse(byte[] data, int len)
	{
		return JSON.parseObject(new String(data, 0, len, UTF8), Protocal.class);
	}

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getTypeu() { return typeu; }
	public void setTypeu(int typeu) { this.typeu = typeu; }
	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
	public String getFp() { return fp; }
	public void setFp(String fp) { this.fp = fp; }
	public String getDataContent() { return dataContent; }
	public void setDataContent(String dataContent) { this.dataContent = dataContent; }
	@JSONField(name = "QoS")
	public boolean isQoS() { return QoS; }
	@JSONField(name = "QoS")
	public void setQoS(boolean QoS) { this.QoS = QoS; }
	public long getSm() { return sm; }
	public void setSm(long sm) { this.sm = sm; }
}
