/*
 * Buffers recorded frames between a recording thread and the recognition thread as a list of
 * segments guarded by one lock. The writer appends to current, opening a new segment when current
 * is null and closing it on a frame with flag 2. The reader drains pending, pulling the next
 * segment from the list when pending is empty. setSpeechStart marks the writer's segment and wakes
 * waitForSegment, finishAdding wakes both waits, and clear resets the queue for a new recording.
 */
package com.solnedex.impl;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @brief 存放语音的共享队列
 */
public class AudioQueue {
	private final String tag = AudioQueue.class.getName();
	private Lock lock = new ReentrantLock();
	private Condition notEmpty = lock.newCondition();
	private Condition queueChanged = lock.newCondition();
	
	/**
	 * A run of frames ending with a flag-2 frame; speechStart records that speech was detected in
	 * it.
	 */
	final class Segment {
		Segment(LinkedList<AudioChunk> record_queue, boolean flag) {
			this.frames = record_queue;
			this.speechStart = flag;
		}
		LinkedList<AudioChunk> frames;
		boolean speechStart;
	}
	
	/**
	 * current is the segment the writer fills and pending is the one the reader has taken off
	 * segments; they can be the same object while the reader keeps up with the writer.
	 */
	private Segment current = null;
	private Segment pending = null;
	
	private LinkedList<Segment> segments = new LinkedList<Segment>();
	
	// 标识当前录音录入是否已完成
	private boolean addFinished = false;
	
	// 获取总帧数目
	private int countFrames() {
		int sum = 0;
		for (Segment q: segments)
			sum += q.frames.size();
		if (pending != null)
			sum += pending.frames.size();
		return sum;
	}
	
	// 识别结束标示方法
	public final void finishAdding() {
		lock.lock();
		try {
			// 标识添加结束
			this.addFinished = true;
			this.notEmpty.signal();
			this.queueChanged.signal();
		} finally {
			lock.unlock();
		}
		AsrLogger.log(tag, "addRecordFinish out... + mAddFinish= " + this.addFinished);
	}
	
	// 从当前段头部移除指定帧数目的数据
	public final void removeHead(int removeFrameNumber) {
		AsrLogger.log(tag, "removeHeadRecord = " + removeFrameNumber);
		this.lock.lock();
		if (this.current != null) {
			// Polling an empty segment returns null, so asking for more frames than exist just
			// empties the segment.
			while (removeFrameNumber-- > 0) {
				this.current.frames.poll();
			}
		}
		this.lock.unlock();
	}
	
	public final void addRecord(byte[] data, int len) {
		this.addRecordWithFlag(data, 0, 0);
	}
	
	// 添加一帧录音数据
	public final void addRecordWithFlag(byte[] data, int flag, int len) {
		this.lock.lock();
		
		if (this.current == null) {
			// 创建一个新的快
			this.current = new Segment(new LinkedList<AudioChunk>(), false);
			this.segments.offer(this.current);
		}
		
		try {
			// 将该语音数据加入共享队列对象中
			this.current.frames.offer(new AudioChunk(data, flag, len));
			// A flag-2 frame closes the segment; the next frame opens a new segment that is not
			// marked as speech start.
			if (flag == 2)
				this.current = null;
			this.notEmpty.signal();
		} finally {
			this.lock.unlock();
		}
	}
	
	// 从当前段尾部移除指定帧数目的录音数据
	public final int removeTail(int removeFrameNumber) {
		AsrLogger.log(tag, "removeTailRecord = " + removeFrameNumber);
		this.lock.lock();
		if (this.current != null) {
			// Stops early when the segment runs out; the return value is what could not be
			// removed, so asking for 5 with 3 frames queued removes 3 and returns 2.
			while (removeFrameNumber > 0 && this.current.frames.pollLast() != null) {
				removeFrameNumber--;
			}
		}
		this.lock.unlock();
		
		AsrLogger.log(tag, "removeTailRecord, not removed = " + removeFrameNumber);
		return removeFrameNumber;
	}

	// 判断是否录音结束
	public final boolean isAddFinished() {
		return addFinished;
	}

	// 网络线程上读也帧方法，无录音数据添加时将等待
	public final AudioChunk takeRecord() {
		final Lock lock = this.lock;
		
		lock.lock();
		AudioChunk conv = null;
		try {
			// Waits once; after finishAdding the call can still return null, which RecognizeThread
			// treats as no data.
			if (this.countFrames() == 0 && !this.addFinished) {
				this.notEmpty.await();
			}
			
			if (this.pending == null)
				this.pending = this.segments.poll();
			
			if (this.pending != null) {
				conv  = this.pending.frames.poll();
				
				// After a segment's closing frame, the next call moves on to the following
				// segment.
				if (conv != null && conv.flag == 2)
					this.pending = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return conv;
	}
	
	// 获取单一录音中，数据块的数目
	public final int getCurrentSize() {
		this.lock.lock();
		int s = this.current != null ? this.current.frames.size() : 0;
		this.lock.unlock();
		
		return s;
	}
	
	// 获取总数据的帧数目
	public final int getTotalFrames() {
		this.lock.lock();
		int total = this.countFrames();
		this.lock.unlock();
		
		return total;
	}
	
	// 清空队列
	public final void clear() {
		this.lock.lock();
		this.segments.clear();
		this.current = null;
		this.pending = null;
		this.addFinished = false;
		this.lock.unlock();
	}
	
	// 等待语音开始的段；录音已结束且未检测到语音开始时清空该段
	public final void waitForSegment() {
		this.lock.lock();
		try {
			if (this.pending == null) {
				this.pending = this.segments.poll();
			}
			
			// Waits only while recording continues and the reader's segment has not been marked as
			// speech start.
			if (!this.addFinished && (this.pending == null || !this.pending.speechStart)) {
				this.queueChanged.await();
			}
			
			if (this.pending == null) {
				this.pending = this.segments.poll();
			}

			// If recording ended before any speech start, the unmarked segment's frames are
			// dropped so they are never sent.
			if (this.addFinished && this.pending != null && !this.pending.speechStart) {
				this.pending.frames.clear();
				this.pending = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			this.lock.unlock();
		}
	}
	
	public final void setSpeechStart() {
		this.lock.lock();
		try {
			if (this.current != null)
				this.current.speechStart = true;
			else {
				// With no open segment, a new one marked as speech start is opened for the frames
				// that follow.
				Segment q = new Segment(new LinkedList<AudioChunk>(), true);
				this.current = q;
				this.segments.offer(this.current);
			}
			
			this.queueChanged.signal();
		} finally {
			this.lock.unlock();
		}
		AsrLogger.log(tag, "setSpeechStart");
	}
}
