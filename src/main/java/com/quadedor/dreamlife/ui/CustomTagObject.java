/*
 * Bundles a job, one of its levels and that level's number, a job slot id and a view holder, all
 * set once by the constructor and read through public fields.
 */
package com.quadedor.dreamlife.ui;

import com.quadedor.dreamlife.career.Job;
import com.quadedor.dreamlife.career.JobLevel;

public class CustomTagObject{
    
    public int currentLevelNumberInJob;
    public JobLevel currentJoblevel = null;
    public int jobSlotId;
    public Job currentJob = null;
    public ViewHolder viewHolder = null;
    
    public CustomTagObject(JobLevel jobLevel,int levelNumber,int jobSlotId,Job jobValue, ViewHolder holder){
        this.currentJoblevel = jobLevel;
        this.currentLevelNumberInJob = levelNumber;
        this.jobSlotId = jobSlotId;
        this.currentJob = jobValue;
        this.viewHolder = holder;
    }
    
}
