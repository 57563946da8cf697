// Stand-in for the eva framework's DataFromClient, written from its callers.
package com.eva.framework.dto;

import java.io.Serializable;

/** 客户端提交给服务端的数据封装（处理器id、作业调度id、动作id及数据），用法：DataFromClient.n().setXxx(..). */
public class DataFromClient implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int processorId;
	private int jobDispatchId;
	private int actionId;
	private Object newData;

	public static DataFromClient n()
	{
		return new DataFromClient();
	}

	public int getProcessorId()
	{
		return processorId;
	}

	public DataFromClient setProcessorId(int processorId)
	{
		this.processorId = processorId;
		return this;
	}

	public int getJobDispatchId()
	{
		return jobDispatchId;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId)
	{
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public int getActionId()
	{
		return actionId;
	}

	public DataFromClient setActionId(int actionId)
	{
		this.actionId = actionId;
		return this;
	}

	public Object getNewData()
	{
		return newData;
	}

	public DataFromClient setNewData(Object newData)
	{
		this.newData = newData;
		return this;
	}
}
